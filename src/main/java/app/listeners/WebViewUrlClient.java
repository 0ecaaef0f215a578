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
import app.util.ConsoleLogger;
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
        WebViewActivity.refreshActivity(activity);
        String message = activity.getString(R.string.ssl_error_found);
        if (error == null) {
            throw new NullPointerException();
        }
        switch (error.getPrimaryError()) {
            case 0:
                message = "The SSL certificate is not yet valid.";
                break;
            case 1:
                message = "The SSL certificate has expired.";
                break;
            case 2:
                message = "The SSL certificate Hostname mismatch.";
                break;
            case 3:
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
        String logTag = activity.logTag;
        String logText = "shouldOverrideUrlLoading=> " + url;
        if (AppLogger.enabled) {
            if (AppLogger.sink == null)
                AppLogger.sink = new ConsoleLogger();
            AppLogger.LogSink logSink = AppLogger.sink;
            if (logSink != null) {
                logSink.log(logTag, logText);
            }
        }
        if (activity.webDownload && url.startsWith("http") && url.endsWith(".pdf")) {
            if (activity.hasAllPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                activity.downloadPdf(url);
            } else {
                activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new WebViewPermissionListener(activity, url), "storage");
            }
        } else {
            String host;
            try {
                URL url2 = new URL(BuildConfig.webcontent_url);
                host = url2.getHost();
            } catch (MalformedURLException ex) {
                throw new RuntimeException(ex);
            }
            if (host.equals(Uri.parse(url).getHost())) {
                view.loadUrl(url);
            } else {
                // Links outside the site are opened externally after confirmation
                DialogFactory.showAlertDialog(activity, "", config.result.message.get(6).text, false, "Ok",
                        "Cancel", new ViewClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                activity.startActivity(intent);
                            }
                        }, new NoOpClickListener());
            }
        }
        return true;
    }
}
