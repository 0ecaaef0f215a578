/*
 * Handles page navigation and SSL errors for the WebView in WebContentActivity. A certificate
 * error hides the progress indicator and shows a dialog whose listener finishes the activity.
 * Every URL is intercepted: the grievance system link opens a native screen picked by the stored
 * user id, and other URLs are loaded back into the same WebView.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.listener.ViewClickListener;
import app.util.AppLogger;
import app.util.DialogFactory;

import com.solsavan.activity.GrievanceLandingActivity;
import com.solsavan.activity.GrievanceListActivity;
import com.solsavan.activity.WebContentActivity;
import com.nic.moc.R;

import java.util.Locale;

public final class WebContentViewClient extends WebViewClient {

    public final WebContentActivity activity;

    public WebContentViewClient(WebContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        activity.dismissProgress();
        String message = activity.getString(R.string.ssl_error_found);
        if (error == null) {
            throw new NullPointerException();
        }
        // Other primary error codes keep the generic string resource message.
        switch (error.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:
                message = "The SSL certificate is not yet valid.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The SSL certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The SSL certificate Hostname mismatch.";
                break;
            case SslError.SSL_UNTRUSTED:
                message = "The SSL certificate authority is not trusted.";
                break;
        }
        // The click listener closes the whole activity rather than returning to the page.
        DialogFactory.showMessageDialogWithListener(activity, message, false, new ViewClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLogger.log(activity.tag, "URL=> " + url);
        // The suffix is tested on a lowercased, trimmed copy, so trailing spaces or capitals still
        // match; the http test is case-sensitive and matches anywhere in the string.
        if (url.contains("http") && url.toLowerCase(Locale.getDefault()).trim().endsWith("grievance_managment_system")) {
            SharedPreferences prefs = activity.prefs;
            if (prefs == null) {
                throw new NullPointerException();
            }
            // A missing key returns the empty default, which routes to the landing screen.
            String userId = prefs.getString("userId", "");
            if (userId == null) {
                throw new NullPointerException();
            }
            // Without a stored user id open the landing screen, otherwise the grievance list
            if (userId.isEmpty()) {
                activity.startActivity(new Intent(activity, GrievanceLandingActivity.class));
            } else {
                activity.startActivity(new Intent(activity, GrievanceListActivity.class));
            }
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return true;
        } else {
            view.loadUrl(url);
        }
        // Returning true on every path keeps the WebView from loading URLs itself; pages load only
        // through the explicit loadUrl call.
        return true;
    }
}
