/*
 * Loads the next page of notifications when the endless-scroll base class reports that the end of
 * the list was reached.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsavan.activity.NotificationListActivity;

import app.util.EndlessScrollListener;

public final class NotificationScrollListener extends EndlessScrollListener {

    public final NotificationListActivity activity;

    public NotificationScrollListener(NotificationListActivity activity, LinearLayoutManager layoutManager, LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RecyclerView view) {
        // The page number is raised before loading, so the request asks for the page after the
        // last one loaded; a refresh sets it back to 1.
        activity.pageNumber++;
        activity.loadNotifications(false);
    }

}
