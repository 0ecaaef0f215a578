/*
 * Lists StatusListData items as rows with a name and a checkbox. Each item's isChecked is kept in
 * step with its checkbox through a CheckClickListener attached on every bind.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.complaint.model.StatusListData
import app.util.PrefManager
import com.nic.moc.R

class CheckListAdapter(val items : ArrayList<StatusListData>,mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context
    init {
        this.context = mContext

        // Creates the PrefManager singleton only if no instance exists yet; otherwise the existing
        // one is reused.
        if (PrefManager.instance == null) {
            PrefManager.newInstance(mContext)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_recycler_list, parent, false)
        return ItemHolder(view)
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view)


    override fun getItemCount(): Int {

        return items.size
    }

    /**
     * The checked state is set before the new listener is attached, and the item itself is stored
     * as the checkbox tag. A recycled row gets a fresh listener carrying the current position, so
     * a click updates the item now shown in that row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as ItemHolder).itemView.findViewById<TextView>(ViewIds.tvListName).setText(items.get(position).name)
        (holder as ItemHolder).itemView.findViewById<CheckBox>(ViewIds.chbList).setChecked(items.get(position).isChecked)


        (holder as ItemHolder).itemView.findViewById<CheckBox>(ViewIds.chbList).tag = items.get(position)
        (holder as ItemHolder).itemView.findViewById<CheckBox>(ViewIds.chbList).setOnClickListener( CheckClickListener(this,position));

    }
}
