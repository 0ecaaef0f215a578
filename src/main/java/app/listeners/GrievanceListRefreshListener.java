/*
 * On a swipe-to-refresh, resets the status of the grievance list request and reloads the list.
 */
package app.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solsavan.activity.GrievanceListActivity;

public final class GrievanceListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final GrievanceListActivity activity;

    public GrievanceListRefreshListener(GrievanceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Status is set to empty before the reload, so the request does not carry the earlier
        // status value.
        activity.listRequest.setStatus("");
        activity.loadGrievances();
    }
}
