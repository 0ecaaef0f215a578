/*
 * Shows DivisionData items as rows with a checkbox, whose title and checked state come from each
 * item. On every bind the checkbox gets the item in its tag and a new DivisionClickListener
 * holding the row position. That listener writes the clicked state back into the list, so the
 * state survives scrolling and recycling.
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
import app.complaint.model.DivisionData
import app.util.PrefManager
import com.nic.moc.R
import java.util.ArrayList

class DivisionAdapter(val items: ArrayList<DivisionData>, private val mContext: Context) :
    RecyclerView.Adapter<DivisionAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(ViewIds.tvListName).text = items[position].title

        /**
         * The checked state is always taken from the model, so a recycled checkbox does not show
         * the previous row's tick.
         */
        holder.itemView.findViewById<CheckBox>(ViewIds.chbList).isChecked = items[position].isSelected

        holder.itemView.findViewById<CheckBox>(ViewIds.chbList).tag = items[position]

        /**
         * A new listener is made per bind, so it captures the position this row holds right now.
         */
        holder.itemView.findViewById<CheckBox>(ViewIds.chbList).setOnClickListener(
            DivisionClickListener(
                this@DivisionAdapter, position
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView =
                LayoutInflater.from(mContext).inflate(R.layout.row_recycler_list, parent, false)
            return ViewHolder(itemView)
    }

    init {
        // makes sure the shared preference manager exists
        PrefManager.getInstance(mContext)
    }
}
