/*
 * Shows a page or document in a WebView using a URL, title and download flag passed as intent
 * extras, and can save a PDF through the system DownloadManager. onCreate parses the stored
 * division menu JSON, configures the WebView, loads the URL and then installs the app's own URL
 * and chrome clients, which receive the parsed menu and this activity. downloadPdf names the saved
 * file from the title read in onCreate, so it must run after onCreate.
 */
package com.solsavan.activity

import android.app.DownloadManager
import android.os.Bundle
import android.os.Environment
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import app.base.PermissionActivity
import app.listeners.WebViewChromeClient
import app.listeners.WebViewUrlClient
import app.model.DivisionResponse
import app.util.AppLogger
import com.google.gson.Gson
import com.nic.moc.R
import kotlinx.android.synthetic.main.activity_webview.*
import java.io.File
import java.util.Random

class WebViewActivity : PermissionActivity() {
    /**
     * Set from the webDownload extra; when true, PDF URLs are loaded directly instead of through
     * the embedded viewer.
     */
    @JvmField var webDownload = false
    @JvmField var logTag = WebViewActivity::class.java.simpleName
    private var webUrl = ""
    private var webTitle = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        setupToolbar("")
        setupBackNavigation(true)

        val divisionResponse = Gson().fromJson<DivisionResponse>(
            prefs!!.getString("division_menu", ""),
            DivisionResponse::class.java
        )
        intent.extras?.let {
            // A missing extra gives null, and calling toString on null stores the text "null", not
            // an empty string.
            webUrl = it.getString("webURL").toString()
            webTitle = it.getString("webTitle").toString()
            webDownload = it.getBoolean("webDownload")

        }

        setTitle(webTitle)

        AppLogger.log(logTag, "web URL=> " + webUrl)
        showProgress()
        wvSetting.webChromeClient = WebChromeClient()
        wvSetting.webViewClient = WebViewClient()
        wvSetting.settings.javaScriptEnabled = true
        wvSetting.settings.allowContentAccess = true
        wvSetting.settings.userAgentString = "moc-mobile"
        wvSetting.settings.builtInZoomControls = false
        wvSetting.settings.domStorageEnabled = true
        // With webDownload false, a URL that starts with http and ends in .pdf is passed whole as
        // the url parameter of an embedded online viewer page.
        if (!webDownload && webUrl.startsWith("http") && webUrl.endsWith(".pdf")) {
            webUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + webUrl
        }

        wvSetting.loadUrl(webUrl)
        AppLogger.log(logTag, "userAgentString=> " + wvSetting.settings.userAgentString)
        // Assigned after loadUrl, replacing the default clients set above.
        wvSetting.webViewClient =
            WebViewUrlClient(this, divisionResponse)
        wvSetting.webChromeClient = WebViewChromeClient(this)
    }

    fun downloadPdf(url: String) {
        val downloadsDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val downloadPath: String =
            downloadsDir.toString() +
                    "/" + getString(R.string.app_name) + "/Download"
        val dir = File(downloadPath)
        if (!dir.exists())
            dir.mkdirs()
        // A number from 0 to 9999 separates repeated downloads of the same title; for example,
        // title Report and number 42 give Report_42.pdf.
        val fileNumber = Random().nextInt(10000)
        val fileName = webTitle +
                "_" + fileNumber + ".pdf"
        val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        request.setTitle(fileName)
        request.setDescription("Downloading")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setVisibleInDownloadsUi(false)
        // Points into the folder created above, so that directory exists before the request is
        // enqueued.
        val downloadUri = Uri.parse(
            "file://" + downloadsDir.toString()
                    + "/" + getString(R.string.app_name) + "/Download/" + fileName
        )
        request.setDestinationUri(downloadUri)
        downloadManager.enqueue(request)
    }

}
