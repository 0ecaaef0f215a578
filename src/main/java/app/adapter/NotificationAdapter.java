/*
 * Binds notification entries into rows that show the notification text, creation date and
 * grievance number, with unread entries highlighted. On each bind a NotificationClickListener is
 * attached, which passes the tapped position to the ItemClickListener given at construction. The
 * adapter never changes isRead itself, so the highlight changes only after the caller updates the
 * data and the row is rebound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solsavan.models.NotificationListData;
import com.nic.moc.R;

import app.ViewIds;
import app.listener.ItemClickListener;

import java.util.ArrayList;

public final class NotificationAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<NotificationListData.ListData> items;
    public ItemClickListener listener;

    public NotificationAdapter(ArrayList<NotificationListData.ListData> arrayList, Context mContext, ItemClickListener itemClickListener) {
        this.items = arrayList;
        this.context = mContext;
        this.listener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflated = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification_list, viewGroup, false);
        return new NotificationHolder(inflated);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NotificationHolder notificationHolder = (NotificationHolder) viewHolder;
        NotificationListData.ListData listData = this.items.get(position);
        TextView titleView = notificationHolder.titleView;
        titleView.setText(listData.getNotification());
        TextView dateView = notificationHolder.dateView;
        dateView.setText(listData.getCreatedOn());
        View view = notificationHolder.itemView;
        TextView grievanceView = view.findViewById(ViewIds.tvNotificationGNo);
        // Produces text of the form "label: id", using the localized grievance_number string as
        // the label and the entry's grievance id as the value.
        grievanceView.setText(this.context.getString(R.string.grievance_number) + ": " + this.items.get(position).getGrievanceId());
        View rowView = notificationHolder.itemView;
        // unread notifications (isRead == 0) get the highlight background
        rowView.findViewById(ViewIds.llNotification).setBackgroundColor(ContextCompat.getColor(this.context, this.items.get(position).isRead() == 0 ? R.color.landing_bg : R.color.white));
        // The click target is the same llNotification container whose background is set above, so
        // the whole highlighted area is tappable.
        View clickView = notificationHolder.itemView;
        clickView.findViewById(ViewIds.llNotification).setOnClickListener(new NotificationClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Caches the title and date views only; the grievance view is looked up again through itemView
     * on every bind.
     */
    public static final class NotificationHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView titleView;

        public NotificationHolder(View view) {
            super(view);
            this.titleView = view.findViewById(ViewIds.tvNotificationTitle);
            this.dateView = view.findViewById(ViewIds.tvNotificationDate);
        }
    }
}
