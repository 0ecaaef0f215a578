/*
 * Copies the clicked checkbox's state into the DivisionData stored in its tag and into the
 * adapter's item at the captured position, which are the same object while the list is unchanged
 * since the bind.
 */
package app.adapter

import android.view.View
import android.widget.CheckBox
import app.complaint.model.DivisionData

class DivisionClickListener(val adapter: DivisionAdapter, val position: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val cb = view as CheckBox
        val model: DivisionData = cb.tag as DivisionData
        model.isSelected = cb.isChecked
        adapter.items[position].isSelected = cb.isChecked
    }
}
