/*
 * Forwards a tap to the ItemClickListener held by the given MediaMenuAdapter, with the tapped view
 * and the position fixed when this listener was created.
 */
package app.adapter;

import android.view.View;

import app.listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class MediaMenuClickListener implements View.OnClickListener {
    public final MediaMenuAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View it) {
        // Read from the adapter at tap time, not at construction.
        ItemClickListener itemClickListener = adapter.listener;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        itemClickListener.onItemClick(it, position);
    }

    public MediaMenuClickListener(MediaMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
