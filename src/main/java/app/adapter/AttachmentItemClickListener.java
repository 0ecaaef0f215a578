/*
 * Forwards a click on one attachment row to the adapter's listener, passing the row position
 * captured when this listener was built.
 */
package app.adapter;

import android.view.View;

public final class AttachmentItemClickListener implements View.OnClickListener {
    public final int position;
    public final AttachmentAdapter adapter;

    public AttachmentItemClickListener(int position, AttachmentAdapter adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(view, position);
    }
}
