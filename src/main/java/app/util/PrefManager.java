/*
 * Holds the app's "moc_prefs" SharedPreferences and a SecurePrefs wrapper around them, reached
 * through a static shared instance.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    public static PrefManager instance;
    private final SharedPreferences prefs;
    private final SecurePrefs securePrefs;

    public PrefManager(Context context) {
        prefs = getPrefs(context);
        securePrefs = new SecurePrefs(prefs);
    }

    public static PrefManager getInstance(Context context) {
        // The manager is created on first use; later calls ignore the context and return the
        // stored object.
        return instance != null ? instance : newInstance(context);
    }

    /**
     * Always builds a fresh manager and replaces the stored instance; calling the constructor
     * directly leaves the stored instance unchanged.
     */
    public static PrefManager newInstance(Context context) {
        instance = new PrefManager(context);
        return instance;
    }

    /**
     * Using the application context avoids holding a short-lived context such as an activity;
     * every call opens the same private file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("moc_prefs", Context.MODE_PRIVATE);
    }

    /**
     * getPrefs() and getPreferences() return the same object.
     */
    public SharedPreferences getPrefs() {
        return prefs;
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public SecurePrefs getSecurePrefs() {
        return securePrefs;
    }
}
