package com.solsavan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import app.repository.CommonRepository;
import app.util.PrefManager;
import java.lang.reflect.Field;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.host.AppHost;
import stubs.server.StubServer;

/** The app against a fresh stand-in server for each test, driven the way the host (AppHost) drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // each test has a new application: the last one's preferences and common data must not leak in
        PrefManager.instance = null;
        // The private static instance is cleared through reflection; set(null, …) works because
        // the field is static.
        Field repository = CommonRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        // The server listens on the port AppHost points the app at, so the app reaches it without
        // configuration.
        server = StubServer.start(AppHost.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SharedPreferences prefs() {
        return PrefManager.getPrefs(RuntimeEnvironment.getApplication());
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Follows the app (starting what it asks for) until the condition holds for the current activity; fails after 20 s. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T await(Activity from, Predicate<Activity> until) {
        Activity now = AppHost.follow(from, 20000, until);
        // On failure the message names the activity actually reached and its visible texts.
        assertTrue("not reached; on " + now.getClass().getSimpleName() + ": " + AppHost.texts(now), until.test(now));
        return (T) now;
    }

    /** Follows the app until the activity shows the text. */
    protected static <T extends Activity> T awaitText(Activity from, String text) {
        return await(from, a -> AppHost.texts(a).contains(text));
    }

    /** The texts of the dialog shown last, or "" when none shows. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        StringBuilder out = new StringBuilder();
        collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(android.view.View v, StringBuilder out) {
        // TextView subclasses such as Button and EditText are included; the texts come depth
        // first, each followed by " | ".
        if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append(" | ");
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
