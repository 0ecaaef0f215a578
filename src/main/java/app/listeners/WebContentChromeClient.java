/*
 * Hides the owning WebContentActivity's progress indicator once the WebView reports loading at
 * exactly 100 percent; every lower progress value is ignored.
 */
package app.listeners;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solsavan.activity.WebContentActivity;

public final class WebContentChromeClient extends WebChromeClient {
    public final WebContentActivity activity;

    public WebContentChromeClient(WebContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.dismissProgress();
        }
    }
}
