/*
 * Decides how WebViewActivity's WebView handles each link and reacts to SSL errors. When downloads
 * are enabled, PDF links are downloaded, first requesting storage permission through
 * WebViewPermissionListener if it is missing. Other links load in place when their host matches
 * the configured web content URL, and links to any other host open externally after the user
 * confirms. Certificate errors show a dialog whose listener finishes the activity.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.listener.ViewClickListener;
import app.model.DivisionResponse;
import app.util.AppLogger;
import app.util.DialogFactory;

import com.solsavan.activity.WebViewActivity;
import com.nic.moc.BuildConfig;
import com.nic.moc.R;

import java.net.MalformedURLException;
import java.net.URL;

public final class WebViewUrlClient extends WebViewClient {
    public final WebViewActivity activity;
    public final DivisionResponse config;

    public WebViewUrlClient(WebViewActivity activity, DivisionResponse divisionResponse) {
        this.activity = activity;
        config = divisionResponse;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        activity.dismissProgress();
        String message = activity.getString(R.string.ssl_error_found);
        if (error == null) {
            throw new NullPointerException();
        }
        // Unlisted primary error codes keep the generic resource message.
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
        DialogFactory.showMessageDialogWithListener(activity, message, false, new ViewClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        AppLogger.log(activity.logTag, "shouldOverrideUrlLoading=> " + url);
        // The suffix test is case-sensitive, so a link ending in .PDF is not downloaded and falls
        // through to the host check.
        if (activity.webDownload && url.startsWith("http") && url.endsWith(".pdf")) {
            if (activity.hasAllPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                activity.downloadPdf(url);
            } else {
                activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new WebViewPermissionListener(activity, url), "storage");
            }
        } else {
            String host;
            try {
                // The host is parsed from the build constant on every call; a malformed constant
                // surfaces as an unchecked exception.
                host = new URL(BuildConfig.webcontent_url).getHost();
            } catch (MalformedURLException ex) {
                throw new RuntimeException(ex);
            }
            // A URL without a host, such as a tel: link, gets a null host, fails the comparison
            // and goes to the confirmation dialog, whose text is message entry 6 of the division
            // response.
            if (host.equals(Uri.parse(url).getHost())) {
                view.loadUrl(url);
            } else {
                // Links outside the site are opened externally after confirmation
                DialogFactory.showAlertDialog(activity, "", config.result.message.get(6).text, false, "Ok",
                        "Cancel", new ViewClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                activity.startActivity(intent);
                            }
                        }, new NoOpClickListener());
            }
        }
        // True on every path means the WebView never navigates by itself; only the explicit
        // loadUrl call loads a page.
        return true;
    }
}
