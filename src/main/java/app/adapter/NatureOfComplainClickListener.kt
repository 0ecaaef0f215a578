/*
 * Writes the clicked checkbox's state into the NatureOfComplain stored in its tag and into the
 * adapter's item at the captured position, which are the same object while the list is unchanged
 * since the bind.
 */
package app.adapter

import android.view.View
import android.widget.CheckBox
import app.complaint.model.NatureOfComplain

class NatureOfComplainClickListener(val adapter: NatureOfComplainAdapter, val position: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val cb = view as CheckBox
        val model: NatureOfComplain =  cb.tag as NatureOfComplain
        model.isSelected = cb.isChecked
        adapter.items[position].isSelected = cb.isChecked
    }
}
