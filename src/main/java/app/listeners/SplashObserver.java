/*
 * When the splash activity's observed data changes, opens the bottom-tab screen with a slide
 * transition and closes the splash.
 */
package app.listeners;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.solsavan.activity.BottomTabActivity;
import com.solsavan.activity.SplashActivity;
import com.nic.moc.R;

import app.complaint.model.CommonResponse;

public final class SplashObserver implements Observer<Object> {

    public final SplashActivity activity;

    public SplashObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        // The value must be a CommonResponse or the cast throws; the response is not read
        // otherwise.
        CommonResponse response = (CommonResponse) o;
        Intent intent = new Intent(activity, BottomTabActivity.class);

        // When launched from a push, the grievance number and the fromPush flag are passed on to
        // the next screen.
        if (activity.fromPush) {
            intent.putExtra("grievance_number", activity.grievanceNumber);
            intent.putExtra("fromPush", activity.fromPush);
        }

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // finish removes the splash from the back stack, so Back does not return to it.
        activity.finish();
    }
}
