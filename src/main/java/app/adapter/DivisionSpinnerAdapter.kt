/*
 * Backs a spinner with a string list in which position 0 serves as a hint. That entry is disabled,
 * so it cannot be picked from the drop-down, and it is drawn in hint_color. All other entries are
 * drawn in txt_bold.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.nic.moc.R

class DivisionSpinnerAdapter(context: Context, resource: Int, divisionTitleList: List<String>) :
    ArrayAdapter<String?>(context, resource, divisionTitleList) {

    // the first entry is a hint and cannot be picked
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast requires the given resource layout to have a TextView as its root.
        val view: TextView = super.getDropDownView(position, convertView, parent) as TextView
        // Both branches set the colour because drop-down views are reused and would otherwise keep
        // the previous colour.
        if (position == 0) {

            view.setTextColor(ContextCompat.getColor(context, R.color.hint_color))
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.txt_bold))
        }
        return view

    }
}
