/*
 * Calls onLoadMore when the last item of a LinearLayoutManager list comes into view, then waits
 * until the item count grows before it calls again.
 */
package app.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private int previousTotal;
    /**
     * Starts true, so nothing is requested until the first items appear.
     */
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // A shrinking list counts as a reset. If the list is now empty, the listener waits for the
        // first page; otherwise it can ask for more at once.
        if (total < previousTotal) {
            previousTotal = total;
            loading = total == 0;
        }
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // Example: with 20 items and position 19 visible, 19 + 1 >= 20, so onLoadMore runs once.
        // It stays blocked until the count rises above 20. If onLoadMore adds nothing, no further
        // call comes until the count changes.
        if (!loading && layoutManager.findLastVisibleItemPosition() + 1 >= total) {
            loading = true;
            onLoadMore(view);
        }
    }

    public abstract void onLoadMore(RecyclerView view);
}
