/*
 * Reports a device as rooted when the build tags contain "test-keys" or when any of ten listed su
 * or Superuser paths exists; otherwise it returns false.
 */
package app.core.util;

import android.os.Build;

import java.io.File;

public final class RootDetector {
    public static boolean isDeviceRooted() {
        // Build.TAGS can be null, so it is checked before contains is called.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
