/*
 * Marks the tapped filter row as selected, then notifies the adapter's listener.
 * notifyDataSetChanged runs first so every row rebinds against the new selectedPosition, which
 * moves the dark background off the previous row.
 */
package app.adapter;

import android.view.View;

public final class FilterClickListener implements View.OnClickListener {
    public final FilterAdapter adapter;
    public final int position;

    public FilterClickListener(FilterAdapter filterAdapter, int position) {
        this.adapter = filterAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FilterAdapter filterAdapter = this.adapter;
        filterAdapter.selectedPosition = this.position;
        filterAdapter.notifyDataSetChanged();
        this.adapter.listener.onItemClick(view, this.position);
    }
}
