/*
 * Passes a tap on a sub-menu row to the ItemClickListener held by SubMenuAdapter, with the tapped
 * view and the position fixed when the row was bound.
 */
package app.adapter;

import android.view.View;

import app.listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class SubMenuClickListener implements View.OnClickListener {
    public final SubMenuAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View it) {
        // The adapter's listener is read at tap time.
        ItemClickListener itemClickListener = adapter.listener;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        itemClickListener.onItemClick(it, position);
    }

    public SubMenuClickListener(SubMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
