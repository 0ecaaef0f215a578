/*
 * Stand-in for the Android device that hosts the app (Robolectric is the host here). It starts the stand-in server,
 * launches the manifest's launcher activity as Android does, then does the host's part and no more: it starts each
 * activity that the app asks for in turn and prints each screen reached (its class and the texts shown), until the
 * app waits for the user. Start: mvn -q test -Dtest=AppHost
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.nic.moc.BuildConfig;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static boolean print = false;
    private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private static Object application;

    @Test
    public void start() {
        print = true;
        StubServer server = StubServer.start(port());
        try {
            follow(launch(null), 60000, a -> false);
        } finally {
            server.stop();
        }
    }

    public static int port() {
        return URI.create(BuildConfig.base_url).getPort();
    }

    /** Launches the manifest's launcher activity as Android does, with the given extras (may be null). */
    public static Activity launch(Intent extras) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(BuildConfig.APPLICATION_ID);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        if (extras != null) main.putExtras(extras);
        return start(main);
    }

    /** Creates, starts and resumes the activity that an intent names, as Android does. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (application != RuntimeEnvironment.getApplication()) {
                running.clear();
                application = RuntimeEnvironment.getApplication();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            running.add(controller);
            Activity activity = controller.get();
            screen(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper alongside real time (the server answers on other threads), starting each activity that
     * the app asks for, until {@code done} holds for the current activity, or nothing has changed for 3 s, or the
     * timeout passes. Returns the current activity.
     */
    public static Activity follow(Activity current, long timeoutMs, Predicate<Activity> done) {
        long end = System.currentTimeMillis() + timeoutMs, quiet = System.currentTimeMillis();
        String shown = texts(current);
        while (System.currentTimeMillis() < end && !done.test(current)) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
                shown = texts(current);
                quiet = System.currentTimeMillis();
            } else if (!texts(current).equals(shown)) {
                shown = texts(current);
                quiet = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quiet > 3000) {
                break;
            }
        }
        screen(current);
        return current;
    }

    /** Lets 20 ms of real time and 100 ms of the looper's time pass; activities that finished are destroyed, as Android does. */
    public static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        running.removeIf(c -> c.get().isFinishing() && c.pause().stop().destroy() != null);
    }

    /** The texts shown on an activity's screen, in view order. */
    public static String texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return String.join(" | ", out);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void screen(Activity activity) {
        if (print) System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + texts(activity));
    }
}
