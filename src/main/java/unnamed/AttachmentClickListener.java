package unnamed;

import android.view.View;

import app.adapter.AttachmentAdapter;

public final class AttachmentClickListener implements View.OnClickListener {
    public final int position;
    public final AttachmentAdapter adapter;

    public AttachmentClickListener(int kind, int position, AttachmentAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(view, position);
    }
}
