/*
 * Shows a news item as a row_news_update row with a title, either a file-size label or a blank
 * placeholder, and download controls that appear only when the item has a PDF URL. Because
 * getItemCount is fixed at 1, only the first entry of newsList is ever bound. Each visibility the
 * bind touches is set in both branches, so a recycled row is fully reset. Taps on the download and
 * read labels reach the shared ItemClickListener through two listener classes that read the
 * holder's adapter position at tap time.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.model.NewsUpdateData;
import app.util.AppLogger;
import app.util.Utils;
import app.ViewIds;
import com.nic.moc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    public Context context;
    /**
     * Held by reference. Only index 0 is read, and an empty list throws IndexOutOfBoundsException
     * on bind.
     */
    public ArrayList<NewsUpdateData> newsList;
    /**
     * Read by NewsDownloadClickListener and NewsReadClickListener when a label is tapped.
     */
    public ItemClickListener listener;

    /**
     * Context, list and listener are rejected if null; the rows are still inflated from the
     * parent's context, not this one.
     */
    public NewsAdapter(Context context, ArrayList<NewsUpdateData> newsList, ItemClickListener listener) {
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(newsList, "mainData");
        Intrinsics.checkParameterIsNotNull(listener, "mListener");
        this.context = context;
        this.newsList = newsList;
        this.listener = listener;
        Utils.INSTANCE.getScreenWidth(context);
        new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisk(true).
                bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    // Always shows a single row.
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        TextView tvDescriptions = itemView.findViewById(ViewIds.tvDescriptions);
        Intrinsics.checkExpressionValueIsNotNull(tvDescriptions, "holder.itemView.tvDescriptions");
        // The title goes to tvDescriptions. fileSize is then set on tvSize even when it is empty,
        // in which case the branch below hides that label.
        tvDescriptions.setText(this.newsList.get(position).title);
        itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        TextView tvSize = itemView.findViewById(ViewIds.tvSize);
        Intrinsics.checkExpressionValueIsNotNull(tvSize, "holder.itemView.tvSize");
        tvSize.setText(this.newsList.get(position).fileSize);
        // Logged on every bind, including when pdfUrl is null, which the concatenation prints as
        // "null".
        AppLogger.log("PDf File", "=> " + this.newsList.get(position).pdfUrl);
        // A non-empty fileSize shows tvSize and hides tvBlank, and an empty one does the reverse,
        // so exactly one of the two is visible after each bind.
        if (!Utils.isEmptyString(this.newsList.get(position).fileSize)) {
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            TextView label = itemView.findViewById(ViewIds.tvSize);
            Intrinsics.checkExpressionValueIsNotNull(label, "holder.itemView.tvSize");
            label.setText(this.newsList.get(position).fileSize);
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            label = itemView.findViewById(ViewIds.tvBlank);
            Intrinsics.checkExpressionValueIsNotNull(label, "holder.itemView.tvBlank");
            label.setVisibility(View.GONE);
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            label = itemView.findViewById(ViewIds.tvSize);
            Intrinsics.checkExpressionValueIsNotNull(label, "holder.itemView.tvSize");
            label.setVisibility(View.VISIBLE);
        } else {
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            tvSize = itemView.findViewById(ViewIds.tvSize);
            Intrinsics.checkExpressionValueIsNotNull(tvSize, "holder.itemView.tvSize");
            tvSize.setVisibility(View.GONE);
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            TextView label = itemView.findViewById(ViewIds.tvBlank);
            Intrinsics.checkExpressionValueIsNotNull(label, "holder.itemView.tvBlank");
            label.setVisibility(View.VISIBLE);
        }

        // A non-empty pdfUrl shows tvDownload, llBottomNews and viewNews together; without one,
        // all three are gone.
        if (!Utils.isEmptyString(this.newsList.get(position).pdfUrl)) {

            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            TextView downloadView = itemView.findViewById(ViewIds.tvDownload);
            Intrinsics.checkExpressionValueIsNotNull(downloadView, "holder.itemView.tvDownload");
            downloadView.setVisibility(View.VISIBLE);
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            LinearLayout llBottomNews = itemView.findViewById(ViewIds.llBottomNews);
            Intrinsics.checkExpressionValueIsNotNull(llBottomNews, "holder.itemView.llBottomNews");
            llBottomNews.setVisibility(View.VISIBLE);
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            View viewNews = itemView.findViewById(ViewIds.viewNews);
            Intrinsics.checkExpressionValueIsNotNull(viewNews, "holder.itemView.viewNews");
            viewNews.setVisibility(View.VISIBLE);
        } else {
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            TextView downloadView = itemView.findViewById(ViewIds.tvDownload);
            Intrinsics.checkExpressionValueIsNotNull(downloadView, "holder.itemView.tvDownload");
            downloadView.setVisibility(View.GONE);
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            LinearLayout llBottomNews = itemView.findViewById(ViewIds.llBottomNews);
            Intrinsics.checkExpressionValueIsNotNull(llBottomNews, "holder.itemView.llBottomNews");
            llBottomNews.setVisibility(View.GONE);
            itemView = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
            View viewNews = itemView.findViewById(ViewIds.viewNews);
            Intrinsics.checkExpressionValueIsNotNull(viewNews, "holder.itemView.viewNews");
            viewNews.setVisibility(View.GONE);
        }

        itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        TextView tvDownload = itemView.findViewById(ViewIds.tvDownload);
        // Both listeners take the holder rather than the position, so the position they report is
        // looked up when the tap happens.
        tvDownload.setOnClickListener(new NewsDownloadClickListener(this, holder));
        itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        TextView tvRead = itemView.findViewById(ViewIds.tvRead);
        // tvRead is wired on every bind; its own visibility is never set here and stays as the
        // layout defines it.
        tvRead.setOnClickListener(new NewsReadClickListener(this, holder));
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_update, parent, false);
        return new NewsViewHolder(view);
    }

    /**
     * Holds no view references; onBindViewHolder finds each child by id on every bind.
     */
    public static final class NewsViewHolder extends RecyclerView.ViewHolder {
        public NewsViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
        }
    }
}
