/*
 * Forwards a click on a banner row to the banner adapter's item listener, passing the holder's
 * adapter position.
 */
package app.adapter;

import android.view.View;

import app.listener.ItemClickListener;

/** BannerClickListener Class implements OnClickListener**/

public final class BannerClickListener implements View.OnClickListener {
    public final BannerAdapter adapter;
    public final BannerAdapter.BannerHolder holder;

    public BannerClickListener(BannerAdapter adapter, BannerAdapter.BannerHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ItemClickListener listener = this.adapter.getMListener();
        if (v == null) {
            throw new NullPointerException();
        } else {
            // The position is read when the click happens, so it follows moves of the row; a null
            // view throws before the listener is called.
            listener.onItemClick(v, this.holder.getAdapterPosition());
        }
    }
}
