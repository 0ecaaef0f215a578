/*
 * Drives the app under Robolectric through its settings screen and its push-notification service.
 * The settings tests reach SettingActivity from a signed-in user's grievance list. openSettings
 * keeps that list and its for-result request in fields, so the logout test can hand
 * SettingActivity's result back by hand. The push tests turn string pairs into a Bundle and start
 * MyFirebaseMessagingService with it. They then read the notification it posted; the
 * NotificationManager is cleared first, so each delivery is judged alone. The signed-in state is
 * only the preferences that signIn writes, and user "1" is also the user the test server holds.
 */
package com.solsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import androidx.appcompat.widget.SwitchCompat;
import com.nic.moc.R;
import com.solsavan.activity.GrievanceDetailActivity;
import com.solsavan.activity.GrievanceLandingActivity;
import com.solsavan.activity.GrievanceListActivity;
import com.solsavan.activity.SettingActivity;
import com.solsavan.activity.SplashActivity;
import com.solsavan.service.MyFirebaseMessagingService;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubs.host.AppHost;

public class SettingsPushTest extends AppTest {
    /**
     * Set by openSettings and kept so the logout test can deliver SettingActivity's result to this
     * list and see what the list starts next.
     */
    private GrievanceListActivity list;
    /**
     * The for-result start that the list made when Settings was tapped; its intent is handed back
     * to the list with receiveResult.
     */
    private ShadowActivity.IntentForResult settingsStart;

    /**
     * Writes the keys the app reads as a signed-in user straight into its preferences; userId "1"
     * must name a user the test server knows, since the settings tests read and change that user
     * there.
     */
    private static void signIn() {
        prefs().edit().putString("userId", "1").putString("email", "asha.verma@example.com").putString("mobile", "9876543210").apply();
    }

    /** The app started, a signed-in user's list shown; its menu's Settings opens SettingActivity for result 106. */
    private SettingActivity openSettings() {
        // Waits until the launcher has shown the home tab's division menu, so start-up has
        // finished before any user is signed in.
        awaitText(AppHost.launch(null), "Foreign Trade");
        signIn();
        // The list is started directly rather than through the app's own navigation; waiting for
        // "GRV1001" means the list has loaded from the server.
        list = awaitText(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GrievanceListActivity.class)), "GRV1001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list ignores taps within 1 s of its last (0 at first)
        shadowOf(list).clickMenuItem(R.id.menuSetting);
        // The list must start Settings for a result with request code 106; the recorded request is
        // kept for the logout test.
        settingsStart = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(106, settingsStart.requestCode);
        return await(list, a -> a instanceof SettingActivity);
    }

    /**
     * Clicks the latest dialog's tvDone and then idles, so what the click sets off (a preference
     * write, a finish) has run before the caller asserts.
     */
    private static void clickDialogOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDone).performClick();
        AppHost.idle();
    }

    @Test
    public void pushSwitchSavesTheSettingOnTheServersAnswer() {
        SettingActivity settings = openSettings();
        SwitchCompat push = settings.findViewById(R.id.switchNotification);
        assertTrue(push.isChecked()); // the server's pushStatus 1, saved by the list
        push.performClick();
        // The dialog shows the server's answer. By then the server's user has pushStatus 0, but
        // the local setting still reads 1 until OK is clicked.
        await(settings, a -> dialogText().contains("Push notifications have been turned off"));
        assertEquals(0, server.user("1").get("pushStatus").getAsInt());
        assertEquals(1, prefs().getInt("pushStatus", -1)); // saved on OK only
        clickDialogOk();
        assertEquals(0, prefs().getInt("pushStatus", -1));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logoutConfirmsClearsTheUserAndOpensTheLanding() {
        SettingActivity settings = openSettings();
        // Read before logout to show that the device token survives it.
        String token = prefs().getString("deviceToken", "");
        settings.findViewById(R.id.llSettingLogout).performClick();
        assertTrue(dialogText().contains(string(R.string.are_you_sure_you_want_to_logout)));
        clickDialogOk();
        await(settings, Activity::isFinishing);
        // Logout clears only the user's own keys; the cached server content (commonData,
        // web_content, division_menu) and the device token stay.
        assertEquals("", prefs().getString("userId", ""));
        assertFalse(prefs().contains("email"));
        assertFalse(prefs().contains("pushStatus"));
        assertEquals(token, prefs().getString("deviceToken", ""));
        assertTrue(prefs().getString("commonData", "").contains("tncHindi"));
        assertFalse(prefs().getString("web_content", "").isEmpty());
        assertFalse(prefs().getString("division_menu", "").isEmpty());
        // Robolectric does not pass an activity's result to its caller by itself, so
        // SettingActivity's RESULT_OK is handed to the list with receiveResult. The list must then
        // open the landing screen and finish.
        ShadowActivity result = shadowOf(settings);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        shadowOf(list).receiveResult(settingsStart.intent, result.getResultCode(), result.getResultIntent());
        assertEquals(GrievanceLandingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    /** Delivers a push to the service as Android does (startService with the message as extras); the notification it shows, or null. */
    private static Notification deliver(Bundle message) {
        // All notifications are cancelled first, so findFirst sees only what this delivery posted,
        // and null means it posted none.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(message);
        // Creates the service and runs onStartCommand once with startId 1, the same path as a
        // startService call; no Firebase client is involved.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        return shadowOf(nm).getAllNotifications().stream().findFirst().orElse(null);
    }

    private static Bundle message(String... keyValues) {
        Bundle b = new Bundle();
        // Takes key, value pairs in turn; for example ("title", "T", "grievanceNo", "G") gives
        // title=T and grievanceNo=G. An odd count throws ArrayIndexOutOfBoundsException on the
        // missing value.
        for (int i = 0; i < keyValues.length; i += 2) b.putString(keyValues[i], keyValues[i + 1]);
        return b;
    }

    private static Intent opens(Notification n) {
        // The intent saved in the notification's PendingIntent, that is, what tapping the
        // notification would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushForTheSignedInUserShowsANotificationOpeningItsGrievance() {
        signIn();
        // A data message: the "title" and "message" keys become the notification's title and text,
        // and "grievanceNo" becomes the grievance_number extra of the tap intent.
        Notification data = deliver(message("title", "Grievance update", "message", "GRV1001 has a new reply", "grievanceNo", "GRV1001"));
        assertEquals("Grievance update", shadowOf(data).getContentTitle().toString());
        assertEquals("GRV1001 has a new reply", shadowOf(data).getContentText().toString());
        assertEquals(GrievanceDetailActivity.class.getName(), opens(data).getComponent().getClassName()); // the app is in front
        assertEquals("GRV1001", opens(data).getStringExtra("grievance_number"));
        Notification untitled = deliver(message("message", "GRV1001 was forwarded", "grievanceNo", "GRV1001")); // a data message without a title
        assertEquals("GRV1001 was forwarded", shadowOf(untitled).getContentText().toString());

        // Lists the app's process as IMPORTANCE_CACHED in the shadow ActivityManager. The service
        // then treats the app as in the background, and its tap intent goes to SplashActivity with
        // fromPush set, instead of straight to the detail screen.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.processName = RuntimeEnvironment.getApplication().getPackageName();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        // A notification-style message: the "notification.*" keys carry the body, while
        // grievanceNo still rides as data.
        Notification note = deliver(message("notification.title", "Resolved", "notification.body", "GRV1002 is resolved", "grievanceNo", "GRV1002"));
        assertEquals("GRV1002 is resolved", shadowOf(note).getContentText().toString());
        assertEquals(SplashActivity.class.getName(), opens(note).getComponent().getClassName());
        assertEquals("GRV1002", opens(note).getStringExtra("grievance_number"));
        assertTrue(opens(note).getBooleanExtra("fromPush", false));
    }

    @Test
    public void noSignedInUserNoNotificationAndANewTokenIsStored() {
        // With no userId stored, neither kind of message posts a notification.
        assertNull(deliver(message("title", "Grievance update", "message", "GRV1001 has a new reply", "grievanceNo", "GRV1001")));
        assertNull(deliver(message("notification.title", "Resolved", "notification.body", "GRV1002 is resolved", "grievanceNo", "GRV1002")));
        // A NEW_TOKEN start carries the token as the "token" extra, and the service must store it
        // under deviceToken.
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-42");
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 1);
        assertEquals("token-42", prefs().getString("deviceToken", ""));
    }

    @Test
    public void startFromAPushOpensTheListThenTheGrievance() {
        signIn();
        // These are the extras a background notification's tap intent carries. The launcher must
        // pass them on to the list, which then opens the grievance's detail screen by itself.
        Bundle extras = new Bundle();
        extras.putString("grievance_number", "GRV1002");
        extras.putBoolean("fromPush", true);
        GrievanceListActivity list = await(AppHost.launch(new Intent().putExtras(extras)), a -> a instanceof GrievanceListActivity);
        assertEquals("GRV1002", list.getIntent().getStringExtra("grievance_number"));
        GrievanceDetailActivity detail = await(list, a -> a instanceof GrievanceDetailActivity);
        assertEquals("GRV1002", detail.getIntent().getStringExtra("grievance_number"));
    }
}
