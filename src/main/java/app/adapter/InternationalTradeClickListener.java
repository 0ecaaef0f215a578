package app.adapter;

import android.view.View;

import app.listener.ItemClickListener;

/** InternationalTradeClickListener Class implements OnClickListener**/

public final class InternationalTradeClickListener implements View.OnClickListener {
    public final InternationalTradeAdapter adapter;
    public final int position;

    public InternationalTradeClickListener(InternationalTradeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        ItemClickListener listener = this.adapter.listener;
        listener.onItemClick(it, this.position);
    }
}
