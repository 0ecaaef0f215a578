/*
 * Relays a tap on a notification row to the adapter's ItemClickListener, passing the row position
 * fixed when the listener was made during binding.
 */
package app.adapter;

import android.view.View;

public final class NotificationClickListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    public final int position;

    public NotificationClickListener(NotificationAdapter notificationAdapter, int position) {
        this.adapter = notificationAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.listener.onItemClick(view, this.position);
    }
}
