/*
 * Copies a clicked checkbox's state into the StatusListData held in its tag, and into the adapter
 * item at the position captured when the listener was made.
 */
package app.adapter

import android.view.View
import android.widget.CheckBox
import app.complaint.model.StatusListData

class CheckClickListener(private val adapter: CheckListAdapter, private val position: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val cb = v as CheckBox
        val statusItem = cb.tag as StatusListData
        statusItem.isChecked = cb.isChecked
        adapter.items.get(position).isChecked= cb.isChecked
    }

}
