package app.util

import android.util.Log
import com.nic.moc.BuildConfig

object AppLogger {
    interface LogSink {
        fun log(tag: String?, text: String?)
    }

    @JvmField var enabled = BuildConfig.DEBUG
    @JvmField var sink: LogSink? = null

    @JvmStatic fun log(logTag: String?, logText: String?) {
        if (enabled) {
            if (sink == null) sink = ConsoleLogger()
            sink?.log(logTag, logText)
        }
    }

    @JvmStatic fun logInfo(logTag: String?, logText: String?) = log(logTag, logText)
    @JvmStatic fun showLog(logTag: String?, logText: String?) = log(logTag, logText)
    @JvmStatic fun i(logTag: String?, logText: String?) = log(logTag, logText)
    @JvmStatic fun d(logTag: String?, logText: String?) = log(logTag, logText)
    @JvmStatic fun e(logTag: String?, logText: String?) = log(logTag, logText)
}

class ConsoleLogger : AppLogger.LogSink {
    override fun log(tag: String?, text: String?) {
        Log.i(tag, text.toString())
    }
}
