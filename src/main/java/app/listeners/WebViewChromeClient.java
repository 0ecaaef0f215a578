package app.listeners;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.AppLogger;
import app.util.ConsoleLogger;

import com.solsavan.activity.WebViewActivity;

public final class WebViewChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        String logTag = activity.logTag;
        String logText = "onProgressChanged=> " + newProgress;
        if (AppLogger.enabled) {
            if (AppLogger.sink == null) {
                AppLogger.sink = new ConsoleLogger();
            }
            AppLogger.LogSink logSink = AppLogger.sink;
            if (logSink != null) {
                logSink.log(logTag, logText);
            }
        }
        if (newProgress == 100)
            activity.dismissProgress();
    }
}
