package app.listeners;

import app.base.PermissionListener;
import app.util.AppLogger;
import app.util.ConsoleLogger;

import com.solsavan.activity.WebViewActivity;
import com.nic.moc.R;

public final class WebViewPermissionListener implements PermissionListener {
    public final WebViewActivity activity;
    public final String url;

    public WebViewPermissionListener(WebViewActivity webViewActivity, String url) {
        activity = webViewActivity;
        this.url = url;
    }

    @Override
    public void onGranted(String permission, String tag) {
        String logTag = activity.logTag;
        String logText = "Granted : " + permission;
        if (AppLogger.enabled) {
            if (AppLogger.sink == null)
                AppLogger.sink = new ConsoleLogger();
            AppLogger.LogSink logSink = AppLogger.sink;
            if (logSink != null) {
                logSink.log(logTag, logText);
            }
        }
        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (!(tag.equals("storage")))
                return;
            if (activity.hasAllPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}))
                activity.downloadPdf(url);
        }
    }

    @Override
    public void onDenied(String permission) {
        String logTag = activity.logTag;
        String logText = "Denied : " + permission;
        if (AppLogger.enabled) {
            if (AppLogger.sink == null)
                AppLogger.sink = new ConsoleLogger();
            AppLogger.LogSink logSink = AppLogger.sink;
            if (logSink != null) {
                logSink.log(logTag, logText);
            }
        }
        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            WebViewActivity webViewActivity = activity;
            String string = activity.getString(R.string.permission_denied_message);
            webViewActivity.showSettingsDialog(webViewActivity, string);
        }
    }

    @Override
    public void onNeverAskAgain(String permission) {
        String logTag = activity.logTag;
        String logText = "Forever Denied : " + permission;
        if (AppLogger.enabled) {
            if (AppLogger.sink == null) {
                AppLogger.sink = new ConsoleLogger();
            }
            AppLogger.LogSink logSink = AppLogger.sink;
            if (logSink != null) {
                logSink.log(logTag, logText);
            }
        }
        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            WebViewActivity webViewActivity = activity;
            String string = activity.getString(R.string.permission_denied_message);
            webViewActivity.showSettingsDialog(webViewActivity, string);
        }
    }

    @Override
    public void onRetry(String permission) {
        // Nothing to do on retry.
    }
}
