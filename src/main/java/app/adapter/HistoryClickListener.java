package app.adapter;

import android.view.View;

import app.listener.ItemClickListener;

/** HistoryClickListener Class implements OnClickListener**/

public final class HistoryClickListener implements View.OnClickListener {
    public final BannerAdapter adapter;
    public final BannerAdapter.BannerHolder holder;

    public HistoryClickListener(BannerAdapter adapter, BannerAdapter.BannerHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ItemClickListener listener = this.adapter.getMListener();
        if (v == null) {
            throw new NullPointerException();
        } else {
            listener.onItemClick(v, this.holder.getAdapterPosition());
        }
    }
}
