package app.listeners;

import static android.Manifest.permission.READ_PHONE_STATE;

import com.solsavan.activity.BottomTabActivity;
import com.nic.moc.R;

import app.base.PermissionListener;
import app.util.AppLogger;
import app.util.Utils;

/**
 * Only READ_PHONE_STATE results lead to any action. Results for other permissions are just logged.
 */
public final class PermissionCallback implements PermissionListener {

    public final BottomTabActivity activity;

    public PermissionCallback(BottomTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry(String permission) {
        //Nothing to do here
    }

    /**
     * A handler which will be called when a permission is denied
     *
     * @param permission requested permission
     */
    @Override
    public void onDenied(String permission) {
        AppLogger.log(activity.logTag, "Denied : " + permission);
        // A plain denial and never-ask-again both show the same settings dialog.
        switch (permission) {
            case READ_PHONE_STATE:
                String message = activity.getString(R.string.permission_denied_message);
                activity.showSettingsDialog(activity, message);
                break;
        }
    }

    /**
     * A handler which will be called when a permission is granted
     *
     * @param permission requested permission
     * @param tag        request tag
     */
    @Override
    public void onGranted(String permission, String tag) {
        AppLogger.log(activity.logTag, "Granted : " + permission);

        switch (permission) {
            case READ_PHONE_STATE:
                // The device id is saved only for a grant with the "storage" tag, and only after
                // checking again that the permission is actually held.
                if ("storage".equals(tag)) {
                    if (activity.hasAllPermissions(activity, new String[]{READ_PHONE_STATE})) {
                        activity.prefs.edit().putString("AndroidID", Utils.getDeviceId(activity)).apply();
                    }
                }
        }
    }

    /**
     * A handler which will be called when a permission is denied with NEVER ASK AGAIN
     *
     * @param permission requested permission
     */
    @Override
    public void onNeverAskAgain(String permission) {
        AppLogger.log(activity.logTag, "Forever Denied : " + permission);

        switch (permission) {
            case READ_PHONE_STATE:
                String message = activity.getString(R.string.permission_denied_message);
                activity.showSettingsDialog(activity, message);
                break;
        }
    }
}
