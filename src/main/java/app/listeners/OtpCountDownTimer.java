/*
 * Counts down the wait before an OTP can be resent on the landing screen. While it runs, the
 * resend link stays disabled and a label shows the minutes and seconds left; when it ends, the
 * link is enabled and the label hidden.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.solsavan.activity.GrievanceLandingActivity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.ViewIds;

/**
 * function : OtpCountDownTimer.java
 * description: The timer will be set according to timeout given
 **/
public final class OtpCountDownTimer extends CountDownTimer {

    public final GrievanceLandingActivity activity;

    public OtpCountDownTimer(GrievanceLandingActivity activity, long milliSeconds, long jumpStep) {
        super(milliSeconds, jumpStep);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ((TextView) activity.findViewCached(ViewIds.tvResendOTP)).setEnabled(false);
        // remainingSeconds drops by one on each tick whatever the tick interval, so it counts
        // seconds only when jumpStep is 1000.
        activity.remainingSeconds--;
        ((TextView) activity.findViewCached(ViewIds.tvTimer)).setText(("(" + String.format(Locale.getDefault(), " %02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + ")"));
    }

    @Override
    public void onFinish() {
        ((TextView) activity.findViewCached(ViewIds.tvResendOTP)).setEnabled(true);
        ((TextView) activity.findViewCached(ViewIds.tvTimer)).setVisibility(View.GONE);
    }
}
