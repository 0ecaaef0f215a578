/*
 * Relays a tap on a what's-new row's download button to the adapter's ItemClickListener, passing
 * the row's bound position.
 */
package app.adapter;

import android.view.View;

public final class WhatsNewDownloadListener implements View.OnClickListener {
    public final WhatsNewAdapter adapter;
    public final int position;

    public WhatsNewDownloadListener(WhatsNewAdapter whatsNewAdapter, int position) {
        this.adapter = whatsNewAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.listener.onItemClick(view, this.position);
    }
}
