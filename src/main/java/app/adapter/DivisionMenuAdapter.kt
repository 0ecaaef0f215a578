/*
 * Lays out DivisionMenuData titles as square tiles sized from a third of the screen width. Each
 * tile gets a DivisionMenuClickListener built with this adapter and its position. The screen width
 * is read once when the adapter is created and reused for every bind.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.model.DivisionMenuData
import app.listener.ItemClickListener
import app.util.Utils
import com.nic.moc.R
import java.util.ArrayList

class DivisionMenuAdapter(
    private val mContext: Context,
    val mainData: ArrayList<DivisionMenuData>,
    val mListener: ItemClickListener
) :
    RecyclerView.Adapter<DivisionMenuAdapter.ViewHolder>() {

    /**
     * Set once in init from Utils.getScreenWidth and never updated afterwards.
     */
    private var screenWidth:Int
    init {
        screenWidth = Utils.getScreenWidth(mContext)
    }
    override fun getItemCount(): Int {
        return mainData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Unlike the other adapters here, this one inflates through the parent's context rather
        // than the stored one.
        return ViewHolder(
            LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_division_menu, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(ViewIds.tvTitle).text =
            mainData[position].title

        // three tiles per row
        val layoutParams =  holder.itemView.findViewById<FrameLayout>(ViewIds.rowDivisionView)
            .layoutParams   as LinearLayout.LayoutParams
        // Integer division comes first, then the float dimension is subtracted and the result
        // truncated; with a width of 1080 and margin_20 at 40, each side is 360 - 40 = 320.
        layoutParams.width = ((screenWidth/3) - mContext.resources.getDimension(R.dimen.margin_20))
            .toInt()
        layoutParams.height = ((screenWidth/3) - mContext.resources.getDimension(R.dimen.margin_20))
            .toInt()
        // Each tile has margin_10 on both sides and margin_5 above and below.
        layoutParams.marginStart = mContext.resources.getDimension(R.dimen.margin_10)
            .toInt()
        layoutParams.marginEnd = mContext.resources.getDimension(R.dimen.margin_10)
            .toInt()
        layoutParams.topMargin = mContext.resources.getDimension(R.dimen.margin_5)
            .toInt()
        layoutParams.bottomMargin = mContext.resources.getDimension(R.dimen.margin_5)
            .toInt()

        // The params are assigned back so the new size and margins take effect.
        holder.itemView.findViewById<FrameLayout>(ViewIds.rowDivisionView)
            .layoutParams = layoutParams

        holder.itemView.findViewById<FrameLayout>(ViewIds.rowDivisionView).apply {
            setOnClickListener(DivisionMenuClickListener(this@DivisionMenuAdapter, position))
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
