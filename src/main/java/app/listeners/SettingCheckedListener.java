/*
 * Sends the new push-notification setting each time its switch is toggled, as 1 for on and 0 for
 * off.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.solsavan.activity.SettingActivity;

public final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingActivity activity;

    public SettingCheckedListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is also kept on the activity as pendingPushStatus before the request is sent.
        activity.pendingPushStatus = isChecked ? 1 : 0;
        activity.sendPushNotificationStatus(isChecked ? 1 : 0);
    }
}
