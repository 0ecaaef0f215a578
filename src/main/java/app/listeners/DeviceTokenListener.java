/*
 * Stores the device token from a Firebase instance-id task in the splash activity's preferences
 * under deviceToken, or logs the task's exception if the task failed.
 */
package app.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.solsavan.activity.SplashActivity;

public final class DeviceTokenListener implements OnCompleteListener<InstanceIdResult> {

    public final SplashActivity activity;

    public DeviceTokenListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.e(activity.tag, "getInstanceId failed", task.getException());
        } else {
            InstanceIdResult result = task.getResult();
            // A missing result or token ends in a NullPointerException, so a null is never written
            // to preferences.
            String deviceToken = result != null ? result.getToken() : null;
            if (deviceToken == null) throw new NullPointerException();
            // apply() saves the edit in the background rather than blocking the calling thread.
            activity.prefs.edit().putString("deviceToken", deviceToken).apply();
            Log.d(activity.tag, deviceToken);
        }
    }
}
