/*
 * Feeds division titles to a spinner through ArrayAdapter and gives each drop-down row the
 * txt_bold text colour.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.nic.moc.R

class DivisionSpinnerAdapter2(context: Context, resource: Int, divisionTitleList: List<String>) : ArrayAdapter<String>(
    context, resource,divisionTitleList
) {
    /**
     * [Overridden method] to set the text color of every drop-down item
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast below requires the row built from resource to be a TextView, as ArrayAdapter
        // itself does when no text view id is given.
        val view = super.getDropDownView(position, convertView, parent)
        (view as TextView).setTextColor(ContextCompat.getColor(context,R.color.txt_bold))
        return view
    }

}
