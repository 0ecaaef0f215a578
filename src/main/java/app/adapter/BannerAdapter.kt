/*
 * Shows banner thumbnails in a RecyclerView, sizing each row from one fifth of the screen width.
 * Each bind resizes the background and card views, shows the background only for selected items,
 * loads the image through the shared ImageLoader and hands row clicks to a BannerClickListener
 * built from this adapter and the holder.
 */
package app.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.listener.ItemClickListener
import app.model.HomeBannerData
import app.util.Utils
import com.nic.moc.R
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * A Adapter implementation from RecyclerView.Adapter used to display banner thumbnails, highlighting the selected ones
 */
class BannerAdapter(
    var mContext: Context,
    var mainData: ArrayList<HomeBannerData>,
    var mListener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Screen width is read once at construction, and all row sizes below derive from it.
     */
    var bannerSize = Utils.getScreenWidth(mContext).toInt()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
        return BannerHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_thumb_banner, parent, false))
    }

    override fun getItemCount(): Int {
        return mainData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var bannerBackground = (holder as BannerHolder).itemView.findViewById<LinearLayout>(ViewIds.llBannerBG)

        // These params are changed in place and must be FrameLayout params, so the parent has to
        // be a FrameLayout or the cast throws. The result is square: a 1080 px screen gives 1080 /
        // 5 = 216 by integer division, and a margin_10 of 20 px would leave 196 px.
        var layoutParams : FrameLayout.LayoutParams=   bannerBackground.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMarginStart( mContext.resources.getDimension(R.dimen.margin_5).toInt())
        layoutParams.setMarginEnd(mContext.resources.getDimension(R.dimen.margin_5).toInt())
        layoutParams.width=

            (((bannerSize / 5) - mContext.resources.getDimension(R.dimen.margin_10))).toInt()

        layoutParams.height=

            (((bannerSize / 5) - mContext.resources.getDimension(R.dimen.margin_10))).toInt()

        // The image view gets this same params object, so it takes the background's size and
        // margins.
        holder.ivBanner.layoutParams= layoutParams

        var cardView = (holder as BannerHolder).itemView.findViewById<CardView>(ViewIds.cardView)


        // The card is squared the same way but loses margin_15 instead of margin_10.
        var cardLayoutParams : FrameLayout.LayoutParams=   cardView.layoutParams as FrameLayout.LayoutParams
        cardLayoutParams.width=

            (((bannerSize / 5) - mContext.resources.getDimension(R.dimen.margin_15))).toInt()

        cardLayoutParams.height=

            (((bannerSize / 5) - mContext.resources.getDimension(R.dimen.margin_15))).toInt()
        cardView.setLayoutParams(cardLayoutParams)
        // INVISIBLE rather than GONE, so unselected rows keep the background's space.
        bannerBackground.visibility = if ( mainData.get(position).isSelected) View.VISIBLE else View.INVISIBLE
        imageLoader.displayImage(mainData.get(position).image, holder.ivBanner, displayOptions)
        (holder as BannerHolder).itemView.findViewById<FrameLayout>(ViewIds.rowView).setOnClickListener(
            BannerClickListener(
                this,
                holder
            )
        )
    }

    var displayOptions = DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build()

    private val imageLoader = ImageLoader.getInstance()

    class BannerHolder(view: View) : RecyclerView.ViewHolder(view) {

        var ivBanner: ImageView = view.findViewById(ViewIds.ivBanner)

    }


}
