/*
 * Lists what's-new entries with a title, an optional date, file size and format, and a download
 * button. Binding shows or hides each optional field's container depending on whether its string
 * is empty. It also attaches a WhatsNewDownloadListener, so the download button reports the row
 * position to the ItemClickListener passed at construction. The adapter only displays the data;
 * downloading is left to that listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nic.moc.R;

import app.ViewIds;
import app.listener.ItemClickListener;
import app.model.WhatsNewData;

import java.util.ArrayList;

public final class WhatsNewAdapter extends RecyclerView.Adapter {
    public ArrayList<WhatsNewData> items;
    public ItemClickListener listener;

    public WhatsNewAdapter(ArrayList<WhatsNewData> arrayList, Context context, ItemClickListener itemClickListener) {
        this.items = arrayList;
        this.listener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflated = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_whats_new_list, viewGroup, false);
        return new WhatsNewHolder(inflated);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WhatsNewHolder whatsNewHolder = (WhatsNewHolder) viewHolder;
        WhatsNewData whatsNewData = this.items.get(position);
        TextView titleView = whatsNewHolder.titleView;
        titleView.setText(whatsNewData.title);
        // date, size and format rows are hidden when their value is empty
        if (whatsNewData.date.length() == 0) {
            LinearLayout hiddenDateLayout = whatsNewHolder.dateLayout;
            hiddenDateLayout.setVisibility(View.GONE);
        } else {
            // Each container is made visible again here because a recycled holder may still be
            // GONE from an earlier entry.
            LinearLayout shownDateLayout = whatsNewHolder.dateLayout;
            shownDateLayout.setVisibility(View.VISIBLE);
            TextView dateView = whatsNewHolder.dateView;
            // The separators join the visible pieces: date "D", size "2 MB" and extension "PDF"
            // render as "D |", "2 MB," and "PDF".
            dateView.setText(whatsNewData.date + " |");
        }
        if (whatsNewData.fileSize.length() == 0) {
            LinearLayout hiddenSizeLayout = whatsNewHolder.sizeLayout;
            hiddenSizeLayout.setVisibility(View.GONE);
        } else {
            LinearLayout shownSizeLayout = whatsNewHolder.sizeLayout;
            shownSizeLayout.setVisibility(View.VISIBLE);
            TextView sizeView = whatsNewHolder.sizeView;
            sizeView.setText(whatsNewData.fileSize + ",");
        }
        if (whatsNewData.extension.length() == 0) {
            LinearLayout hiddenFormatLayout = whatsNewHolder.formatLayout;
            hiddenFormatLayout.setVisibility(View.GONE);
        } else {
            LinearLayout shownFormatLayout = whatsNewHolder.formatLayout;
            shownFormatLayout.setVisibility(View.VISIBLE);
            TextView formatView = whatsNewHolder.formatView;
            formatView.setText(whatsNewData.extension);
        }
        View view = whatsNewHolder.itemView;
        // Rebound on every bind so the recycled button always reports the current position.
        view.findViewById(ViewIds.btnWhatsNewDownload).setOnClickListener(new WhatsNewDownloadListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds every view the bind touches except the download button, which is looked up through
     * itemView on each bind.
     */
    public static final class WhatsNewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout dateLayout;
        public final TextView dateView;
        public final LinearLayout formatLayout;
        public final TextView formatView;
        public final LinearLayout sizeLayout;
        public final TextView sizeView;
        public final TextView titleView;

        public WhatsNewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(ViewIds.tvWhatsNewTitle);
            this.dateView = view.findViewById(ViewIds.tvWhatsNewDate);
            this.dateLayout = view.findViewById(ViewIds.llWhatNewDate);
            this.sizeLayout = view.findViewById(ViewIds.llSize);
            this.sizeView = view.findViewById(ViewIds.tvsize);
            this.formatLayout = view.findViewById(ViewIds.llFormat);
            this.formatView = view.findViewById(ViewIds.tvFormate);
        }
    }
}
