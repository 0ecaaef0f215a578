package app.adapter;

import android.view.View;

import app.listener.ItemClickListener;

public final class ListItemClickListener implements View.OnClickListener {
    public final DivisionMenuAdapter parent;
    public final int position;

    public ListItemClickListener(DivisionMenuAdapter divisionMenuAdapter, int position) {
        this.parent = divisionMenuAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ItemClickListener listener = this.parent.getMListener();
        listener.onItemClick(view, this.position);
    }
}
