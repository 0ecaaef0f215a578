/*
 * Binds a list of CorrespondData entries to RecyclerView rows. Each row shows the description
 * rendered as HTML, a "date replier" line, an optional rating bar and a two-column grid of
 * attachments. Admin replies (isAdminReply == 1) get their own background drawable, start gravity
 * and an end margin. Other replies get the user drawable, end gravity and a start margin, so the
 * two sides sit apart like a conversation. Every bind builds a fresh AttachmentAdapter that is
 * handed this adapter and the row position through an AttachmentClickListener.
 */
package app.adapter

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.util.PrefManager
import com.solsavan.models.CorrespondData
import com.nic.moc.R

class CorrespondAdapter(@JvmField val items: List<CorrespondData>, private val mContext: Context) :
    RecyclerView.Adapter<CorrespondAdapter.ViewHolder>() {
    /**
     * Public Java field holding the same Context that the constructor received as mContext.
     */
    @JvmField val context = mContext
    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        /**
         * The item is looked up by holder.adapterPosition, while the AttachmentClickListener
         * further down is given the position parameter.
         */
        val correspondence = items[holder.adapterPosition]

        /**
         * The description is parsed as HTML, so tags in it render as formatting rather than as
         * literal text; this two-argument overload exists from API 24.
         */
        holder.itemView.findViewById<TextView>(ViewIds.tvRemark).text =
            Html.fromHtml(correspondence.description, Html.FROM_HTML_MODE_LEGACY)

        holder.itemView.findViewById<LinearLayout>(ViewIds.llCorrespondenceRowView)
            .background = ContextCompat.getDrawable(
            mContext,
            if (correspondence.isAdminReply == 1) R.drawable.theme_admin_reply else R.drawable.theme_user_reply
        )

        /**
         * Joins the submitted date and the replier with one space, e.g. "A" and "B" give "A B".
         */
        holder.itemView.findViewById<TextView>(ViewIds.tvUpdatedBy).text = String.format(
            "%s %s", correspondence.submittedDate, correspondence.replyBy
        )
        /**
         * A rating of 3 shows three stars, while a rating of 0 or less hides the bar below with
         * GONE, so it takes no space in the row.
         */
        holder.itemView.findViewById<AppCompatRatingBar>(ViewIds.rationBar).rating =
            correspondence.rating.toFloat()
        holder.itemView.findViewById<AppCompatRatingBar>(ViewIds.rationBar).visibility =
            if (correspondence.rating > 0) View.VISIBLE else View.GONE
        /**
         * A new two-span grid manager is set on every bind, so a recycled row never keeps the
         * manager from the item it showed before.
         */
        holder.itemView.findViewById<RecyclerView>(ViewIds.rvAttachment).layoutManager =
            GridLayoutManager(mContext, 2)
        /**
         * A separate adapter is built for each bind over this item's attachment list.
         */
        val attachmentAdapter = AttachmentAdapter(
            correspondence.attachment,
            mContext,
            AttachmentClickListener(this, position),
            false
        )
        holder.itemView.findViewById<RecyclerView>(ViewIds.rvAttachment).adapter =
            attachmentAdapter


        /**
         * These layout params are changed in place and then assigned back below, because assigning
         * them through the setter is what asks the view for a new layout.
         */
        val llCorrespondenceRowView =
            holder.itemView.findViewById<LinearLayout>(ViewIds.llCorrespondenceRowView)
        val llCorrespondenceRowViewLayoutParams =
            llCorrespondenceRowView.layoutParams as LinearLayout.LayoutParams

        val remark = holder.itemView.findViewById<TextView>(ViewIds.tvRemark)
        val rating = holder.itemView.findViewById<AppCompatRatingBar>(ViewIds.rationBar)
        val postedBy = holder.itemView.findViewById<TextView>(ViewIds.tvUpdatedBy)
        val remarkLayoutParams = remark.layoutParams as LinearLayout.LayoutParams

        val ratingBarLayoutParams = rating.layoutParams as LinearLayout.LayoutParams
        val postedByLayoutParams = postedBy.layoutParams as LinearLayout.LayoutParams

        // admin replies are aligned to the start, user replies to the end
        val gravityData = if (correspondence.isAdminReply == 1) Gravity.START else  Gravity.END

        /**
         * Each branch sets both margins and all three gravities, so a recycled row never keeps
         * values from its previous item; an admin reply gets margin_20, converted to pixels and
         * truncated, at the end and 0 at the start.
         */
        if (correspondence.isAdminReply == 1) {
            llCorrespondenceRowViewLayoutParams.marginEnd = mContext.resources.getDimension(
                R.dimen.margin_20
            ).toInt()
            llCorrespondenceRowViewLayoutParams.marginStart = 0
            remarkLayoutParams.gravity = gravityData
            ratingBarLayoutParams.gravity = gravityData
            postedByLayoutParams.gravity = gravityData
        } else {
            llCorrespondenceRowViewLayoutParams.marginStart =
                mContext.resources.getDimension(R.dimen.margin_20)
                    .toInt()
            llCorrespondenceRowViewLayoutParams.marginEnd = 0
            remarkLayoutParams.gravity = gravityData
            ratingBarLayoutParams.gravity = gravityData
            postedByLayoutParams.gravity = gravityData
        }
        holder.itemView.findViewById<LinearLayout>(ViewIds.llCorrespondenceRowView)
            .layoutParams = llCorrespondenceRowViewLayoutParams
        holder.itemView.findViewById<AppCompatRatingBar>(ViewIds.rationBar)
            .layoutParams = ratingBarLayoutParams
        holder.itemView.findViewById<TextView>(ViewIds.tvUpdatedBy)
            .layoutParams = postedByLayoutParams
        holder.itemView.findViewById<TextView>(ViewIds.tvRemark)
            .layoutParams = remarkLayoutParams

    }

    /**
     * Inflating with the parent and attachToRoot false gives the row the parent's layout params
     * while leaving it to RecyclerView to attach the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.row_corresponds, parent, false)
        return ViewHolder(itemView)
    }

    init {
        // makes sure the shared preference manager exists
        PrefManager.getInstance(mContext)
    }
}
