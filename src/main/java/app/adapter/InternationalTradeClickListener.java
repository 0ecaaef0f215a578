/*
 * Relays a click on a trade menu row to the adapter's item listener, passing the position that was
 * bound.
 */
package app.adapter;

import android.view.View;

/** InternationalTradeClickListener Class implements OnClickListener**/

public final class InternationalTradeClickListener implements View.OnClickListener {
    public final InternationalTradeAdapter adapter;
    public final int position;

    public InternationalTradeClickListener(InternationalTradeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        // The adapter's listener field is read on each click, so a listener swapped in after
        // binding still receives the click.
        this.adapter.listener.onItemClick(it, this.position);
    }
}
