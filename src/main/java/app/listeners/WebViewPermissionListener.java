/*
 * Receives the outcome of the storage permission request made for a PDF link and keeps that link's
 * URL. A grant starts the download, while a denial or a permanent denial both show a dialog
 * pointing the user to settings; retries do nothing.
 */
package app.listeners;

import app.base.PermissionListener;
import app.util.AppLogger;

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
        AppLogger.log(activity.logTag, "Granted : " + permission);
        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The tag must be the "storage" string passed with the request, so a grant arriving
            // under another tag is ignored.
            if (!(tag.equals("storage")))
                return;
            // Permission is checked again before downloading, so the download starts only if the
            // activity confirms it is held.
            if (activity.hasAllPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}))
                activity.downloadPdf(url);
        }
    }

    @Override
    public void onDenied(String permission) {
        AppLogger.log(activity.logTag, "Denied : " + permission);
        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            WebViewActivity webViewActivity = activity;
            String string = activity.getString(R.string.permission_denied_message);
            webViewActivity.showSettingsDialog(webViewActivity, string);
        }
    }

    @Override
    public void onNeverAskAgain(String permission) {
        AppLogger.log(activity.logTag, "Forever Denied : " + permission);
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
