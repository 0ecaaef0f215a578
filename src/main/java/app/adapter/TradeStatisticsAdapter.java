/*
 * Lists trade statistics entries as rows with a title, a description and a view-more control.
 * Binding fills the two cached TextViews and sets a TradeViewMoreListener on the llTSViewMore
 * view. That listener passes the row position to the ItemClickListener given at construction,
 * which decides what a tap opens.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nic.moc.R;

import app.ViewIds;
import app.listener.ItemClickListener;
import app.model.TradeStaticData;

import java.util.ArrayList;

public final class TradeStatisticsAdapter extends RecyclerView.Adapter {
    public ArrayList<TradeStaticData> items;
    public ItemClickListener listener;

    public TradeStatisticsAdapter(ArrayList<TradeStaticData> arrayList, Context context, ItemClickListener itemClickListener) {
        this.items = arrayList;
        this.listener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflated = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_trade_statistics_list, viewGroup, false);
        return new TradeStatisticsHolder(inflated);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TradeStatisticsHolder tradeStatisticsHolder = (TradeStatisticsHolder) viewHolder;
        TradeStaticData tradeStaticData = this.items.get(position);
        TextView titleView = tradeStatisticsHolder.titleView;
        titleView.setText(tradeStaticData.title);
        TextView descView = tradeStatisticsHolder.descView;
        descView.setText(tradeStaticData.description);
        View view = tradeStatisticsHolder.itemView;
        // Only the view-more element gets a listener, and a new one is set on each bind because
        // holders are recycled across positions.
        view.findViewById(ViewIds.llTSViewMore).setOnClickListener(new TradeViewMoreListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Caches the title and description views so they are found once per holder rather than on each
     * bind.
     */
    public static final class TradeStatisticsHolder extends RecyclerView.ViewHolder {
        public final TextView descView;
        public final TextView titleView;

        public TradeStatisticsHolder(View view) {
            super(view);
            this.titleView = view.findViewById(ViewIds.tvTSTitle);
            this.descView = view.findViewById(ViewIds.tvTSDes);
        }
    }
}
