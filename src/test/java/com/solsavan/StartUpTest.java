/*
 * Launches the app as Android does and follows it through start-up under Robolectric. It checks
 * three outcomes: a normal start that reaches the home tab with server data cached in preferences,
 * a device that looks rooted, and an unreachable server. In the last two cases the app must stop
 * on the splash screen with a dialog.
 */
package com.solsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.nic.moc.R;
import com.solsavan.activity.BottomTabActivity;
import com.solsavan.activity.SplashActivity;
import com.solsavan.fragment.HomeFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import stubs.host.AppHost;

public class StartUpTest extends AppTest {

    @Test
    public void launcherReachesHomeTabWithServerData() {
        // Waiting for a press-release title means the home tab has loaded its content from the
        // server.
        Activity home = awaitText(AppHost.launch(null), "Press release: India's foreign trade in March");
        assertTrue(home instanceof BottomTabActivity);
        assertTrue(((BottomTabActivity) home).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment && f.isVisible()));
        assertTrue(AppHost.texts(home).contains("Foreign Trade")); // a division of the division menu
        assertNotNull(prefs().getString("deviceToken", null));
        assertTrue(prefs().getString("commonData", "").contains("tncHindi"));
        assertFalse(prefs().getString("web_content", "").isEmpty());
    }

    @Test
    public void rootedDeviceShowsTheMessageAndGoesNoFurther() {
        // Setting Build.TAGS to "test-keys" makes the device look rooted to the splash screen's
        // check.
        ShadowBuild.setTags("test-keys");
        // A predicate that never holds makes follow run until the screen stays the same for 3 s or
        // the 3000 ms timeout passes.
        Activity splash = AppHost.follow(AppHost.launch(null), 3000, a -> false);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(dialogText().contains(string(R.string.rooting_detected_msg)));
        // An empty commonData shows that start-up fetched nothing after detecting root.
        assertEquals("", prefs().getString("commonData", ""));
    }

    @Test
    public void serverDownShowsNoInternet() {
        // The server is stopped before launch, so every request the splash screen makes fails.
        server.stop();
        Activity splash = AppHost.follow(AppHost.launch(null), 3000, a -> false);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(dialogText(), dialogText().contains(string(R.string.no_internet)));
    }
}
