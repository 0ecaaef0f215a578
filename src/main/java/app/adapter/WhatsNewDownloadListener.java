package app.adapter;

import android.view.View;

import app.listener.ItemClickListener;

public final class WhatsNewDownloadListener implements View.OnClickListener {
    public final WhatsNewAdapter adapter;
    public final int position;

    public WhatsNewDownloadListener(WhatsNewAdapter whatsNewAdapter, int position) {
        this.adapter = whatsNewAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ItemClickListener listener = this.adapter.listener;
        listener.onItemClick(view, this.position);
    }
}
