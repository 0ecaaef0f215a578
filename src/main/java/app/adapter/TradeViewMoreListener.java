/*
 * Forwards a tap on a trade statistics row's view-more control to the adapter's ItemClickListener,
 * with the position captured when the row was bound.
 */
package app.adapter;

import android.view.View;

public final class TradeViewMoreListener implements View.OnClickListener {
    public final TradeStatisticsAdapter adapter;
    public final int position;

    public TradeViewMoreListener(TradeStatisticsAdapter tradeStatisticsAdapter, int position) {
        this.adapter = tradeStatisticsAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.listener.onItemClick(view, this.position);
    }
}
