package app.adapter;

import android.view.View;

import app.listener.ItemClickListener;

/** MenuClickListener2 Class implements OnClickListener**/

public final class MenuClickListener2 implements View.OnClickListener {
    public final MenuAdapter2 adapter;
    public final int position;

    public MenuClickListener2(MenuAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        ItemClickListener listener = this.adapter.listener;
        listener.onItemClick(it, this.position);
    }
}
