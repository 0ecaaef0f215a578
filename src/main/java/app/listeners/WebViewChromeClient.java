/*
 * Logs every load progress value reported for WebViewActivity's WebView and hides the activity's
 * progress indicator once progress reaches exactly 100.
 */
package app.listeners;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.AppLogger;

import com.solsavan.activity.WebViewActivity;

public final class WebViewChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        AppLogger.log(activity.logTag, "onProgressChanged=> " + newProgress);
        if (newProgress == 100)
            activity.dismissProgress();
    }
}
