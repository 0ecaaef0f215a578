/*
 * Reports a tap on a news row's download label to the NewsAdapter's ItemClickListener, with the
 * holder's adapter position at tap time. That position can be RecyclerView.NO_POSITION (-1) if the
 * row is no longer bound to an item.
 */
package app.adapter;

import android.view.View;

import app.listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class NewsDownloadClickListener implements View.OnClickListener {
    public final NewsAdapter adapter;
    public final NewsAdapter.NewsViewHolder holder;

    @Override
    public void onClick(View v) {
        ItemClickListener itemClickListener = adapter.listener;
        // A null view raises a NullPointerException before the listener is reached.
        if (v == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            itemClickListener.onItemClick(v, holder.getAdapterPosition());
        }
    }

    public NewsDownloadClickListener(NewsAdapter adapter, NewsAdapter.NewsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
