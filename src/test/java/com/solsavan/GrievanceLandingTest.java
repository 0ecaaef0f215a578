/*
 * Tests the grievance landing screen, where a grievance number and a mobile number or email get an
 * OTP that, once verified, opens the grievance list. openLanding launches the app until the Home
 * tab has saved commonData in preferences, then starts the landing screen directly and waits for
 * its country-code spinner to fill, so every test starts with that data loaded. Clicks go through
 * a helper that first advances the main looper past the double-click guard, and each result is
 * read from the latest dialog.
 */
package com.solsavan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.nic.moc.R;
import com.solsavan.activity.AddGrievanceActivity;
import com.solsavan.activity.BottomTabActivity;
import com.solsavan.activity.GrievanceLandingActivity;
import com.solsavan.activity.GrievanceListActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.host.AppHost;

public class GrievanceLandingTest extends AppTest {

    /** The Home tab (common data saved), then the landing screen as the portal's grievance link opens it, with its country codes. */
    static GrievanceLandingActivity openLanding() {
        // The landing screen needs the commonData preference, so the wait holds until Home has
        // stored a non-empty value.
        await(AppHost.launch(null), a -> a instanceof BottomTabActivity && !prefs().getString("commonData", "").isEmpty());
        // The screen counts as ready once the country-code spinner has at least one item.
        return await(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GrievanceLandingActivity.class)),
                a -> ((Spinner) a.findViewById(R.id.spnCountryCode)).getCount() > 0);
    }

    /** Clicks after the screen's double-click guard has passed. */
    static void click(View v) {
        // Advances the paused main looper by 1100 ms of simulated time, so consecutive clicks in a
        // test are not dropped as double clicks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
    }

    static void text(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Follows the app for up to 20 s until the latest dialog contains the text, then asserts it,
     * printing the dialog's texts on failure.
     */
    static void awaitDialog(Activity a, String text) {
        AppHost.follow(a, 20000, x -> dialogText().contains(text));
        assertTrue(dialogText(), dialogText().contains(text));
    }

    @Test
    public void mobileOtpWithTimerAndResendSignsInAndOpensTheList() {
        GrievanceLandingActivity landing = openLanding();
        Spinner codes = landing.findViewById(R.id.spnCountryCode);
        // Four codes are listed, with +971 at position 3 and +91 selected at start.
        assertEquals(4, codes.getCount());
        assertEquals("+971", codes.getItemAtPosition(3));
        assertEquals("+91", codes.getSelectedItem());
        text(landing, R.id.edtGrievanceNumber, "GRV1001");
        text(landing, R.id.edtYourMobileNumber, "9876543210");
        click(landing.findViewById(R.id.btnGenerateOTP));
        awaitDialog(landing, "OTP has been sent to your mobile number");
        TextView timer = landing.findViewById(R.id.tvTimer), resend = landing.findViewById(R.id.tvResendOTP);
        // After 5 s the countdown reads "( 09:" and two digits, so it began at ten minutes, and
        // resend stays disabled meanwhile.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("\\( 09:\\d\\d\\)"));
        assertFalse(resend.isEnabled());
        // Ten more minutes run the countdown out: resend becomes enabled and the timer is hidden.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(resend.isEnabled());
        assertEquals(View.GONE, timer.getVisibility());
        click(resend);
        awaitDialog(landing, "OTP has been resent to your mobile number");
        // The server records the code it issued for each mobile number, so the test can enter the
        // right one.
        text(landing, R.id.edtEnterOTP, server.otp("9876543210"));
        click(landing.findViewById(R.id.btnVerifyOTP));
        // Verifying opens the list with the grievance number as an extra and stores userId, email
        // and mobile in preferences.
        Activity list = await(landing, a -> a instanceof GrievanceListActivity);
        assertEquals("GRV1001", list.getIntent().getStringExtra("grievance_number"));
        assertEquals("1", prefs().getString("userId", ""));
        assertEquals("asha.verma@example.com", prefs().getString("email", ""));
        assertEquals("9876543210", prefs().getString("mobile", ""));
    }

    @Test
    public void emptyOrInvalidFieldsAndAWrongOtpGiveTheirMessages() {
        GrievanceLandingActivity landing = openLanding();
        View generate = landing.findViewById(R.id.btnGenerateOTP), verify = landing.findViewById(R.id.btnVerifyOTP);
        // The checks run in order: grievance number, then mobile or email present, then email
        // format, then mobile length, one message per click.
        click(generate);
        assertTrue(dialogText().contains(string(R.string.valid_enter_grievance_number)));
        text(landing, R.id.edtGrievanceNumber, "GRV1002");
        click(generate);
        assertTrue(dialogText().contains(string(R.string.error_mobile_number_or_email)));
        text(landing, R.id.edtEmail, "asha.verma@");
        click(generate);
        assertTrue(dialogText().contains(string(R.string.valid_email)));
        text(landing, R.id.edtEmail, "");
        // Five digits are too few for a mobile number.
        text(landing, R.id.edtYourMobileNumber, "98765");
        click(generate);
        assertTrue(dialogText().contains(string(R.string.error_valid_mobile_number)));
        text(landing, R.id.edtYourMobileNumber, "");
        text(landing, R.id.edtEmail, "asha.verma@example.com");
        click(generate);
        awaitDialog(landing, "OTP has been sent to your email address");
        click(verify);
        assertTrue(dialogText().contains(string(R.string.valid_enter_otp)));
        // Picks a code sure to differ from the issued one: "111111" when the server's OTP is
        // "000000", otherwise "000000".
        text(landing, R.id.edtEnterOTP, "000000".equals(server.otp("asha.verma@example.com")) ? "111111" : "000000");
        click(verify);
        awaitDialog(landing, "Invalid OTP");
        // A failed verify stores no userId.
        assertEquals("", prefs().getString("userId", ""));
    }

    @Test
    public void addGrievanceShowsTheTermsAcceptOpensTheFormDeclineCloses() {
        GrievanceLandingActivity landing = openLanding();
        View add = landing.findViewById(R.id.btnAddGrievance);
        click(add);
        assertTrue(dialogText().contains("Terms and Conditions: 1. The grievance must relate to the Department of Commerce."));
        // Cancel closes the terms without opening the form, so no dialog is left showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertEquals("", dialogText());
        // The language preference is read again on the next click, so the terms dialog then shows
        // the Hindi text.
        prefs().edit().putString("language", "हिन्दी").apply();
        click(add);
        assertTrue(dialogText().contains("नियम और शर्तें: 1. शिकायत वाणिज्य विभाग से संबंधित होनी चाहिए।"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDone).performClick();
        await(landing, a -> a instanceof AddGrievanceActivity);
    }
}
