/*
 * Restarts the notification list from the first page when the user swipes to refresh.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solsavan.activity.NotificationListActivity;

public final class NotificationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NotificationListActivity activity;

    public NotificationRefreshListener(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // The list is emptied and the page reset to 1 before loading, so the reload neither
        // appends to old items nor continues from a later page.
        activity.notificationList.clear();
        activity.pageNumber = 1;
        activity.loadNotifications(false);

    }
}
