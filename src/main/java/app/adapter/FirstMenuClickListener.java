package app.adapter;

import android.view.View;

import app.listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class FirstMenuClickListener implements View.OnClickListener {
    public final SubMenuAdapter2 adapter;
    public final int position;

    @Override
    public final void onClick(View it) {
        ItemClickListener itemClickListener = adapter.listener;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        itemClickListener.onItemClick(it, position);
    }

    public FirstMenuClickListener(SubMenuAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
