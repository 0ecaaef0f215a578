/*
 * Shows history entries in a RecyclerView using row_history rows. Each bind copies the entry's
 * created date, description, status and updater into the row. The updater line is hidden when it
 * is empty. Rows have no click handling.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.util.Utils;

import com.solsavan.models.HistoryData;
import com.nic.moc.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/** HistoryAdapter Class extends RecyclerView.Adapter**/

public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * The adapter keeps this list reference, not a copy, and reads it on every count and bind.
     */
    public final @NotNull List<HistoryData> items;
    public final @NotNull Context context;

    public HistoryAdapter(@NotNull List<HistoryData> items, @NotNull Context mContext) {
        this.items = items;
        this.context = mContext;
    }

    @NotNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        // The parent is passed so the row gets layout params, but it is not attached; RecyclerView
        // adds it later.
        View v = LayoutInflater.from(context).inflate(R.layout.row_history, parent, false);


        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NotNull HistoryViewHolder holder, int position) {

        // Reads the entry by the holder's adapter position rather than the position argument.
        HistoryData data = items.get(holder.getAdapterPosition());

        ((TextView) holder.itemView.findViewById(ViewIds.tvSubmittedDate)).setText(data.getCreatedOn());
        ((TextView) holder.itemView.findViewById(ViewIds.tvRemark)).setText(data.getDescription());
        ((TextView) holder.itemView.findViewById(ViewIds.tvStatus)).setText(data.getStatus());
        ((TextView) holder.itemView.findViewById(ViewIds.tvUpdatedBy)).setText(data.getUpdatedBy());

        // The "updated by" line is only shown when it has a value
        holder.itemView.findViewById(ViewIds.tvUpdatedBy).setVisibility(!Utils.INSTANCE.isEmptyString(data.getUpdatedBy()) ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and onBindViewHolder is never called.
        return items.size();
    }

    /**
     * Caches no child views, so every bind looks each field up again with findViewById.
     */
    public static final class HistoryViewHolder extends RecyclerView.ViewHolder {

        public HistoryViewHolder(@NotNull View view) {
            super(view);
        }
    }
}
