/*
 * Writes info-level log lines, but only in debug builds.
 */
package app.util

import android.util.Log
import com.nic.moc.BuildConfig

object AppLogger {
    @JvmStatic fun log(logTag: String?, logText: String?) {
        if (BuildConfig.DEBUG) Log.i(logTag, logText.toString())
    }
}
