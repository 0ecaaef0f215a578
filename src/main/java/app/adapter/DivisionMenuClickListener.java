/*
 * Forwards a click on one division-menu row to the listener returned by the adapter's
 * getMListener, passing the row position fixed at construction.
 */
package app.adapter;

import android.view.View;

public final class DivisionMenuClickListener implements View.OnClickListener {
    public final DivisionMenuAdapter adapter;
    public final int position;

    public DivisionMenuClickListener(DivisionMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.getMListener().onItemClick(view, this.position);
    }
}
