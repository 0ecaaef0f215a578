/*
 * Shows "what's new" entries from the same cached "web_content" JSON. It reuses the trade
 * statistics layout, including its title view and RecyclerView. The Download button on a row first
 * checks the WRITE_EXTERNAL_STORAGE permission. If the permission is held, the row's PDF is
 * downloaded right away. If not, the permission is requested with the tag "storage", and the
 * download starts from the grant callback. downloadFile hands the link to the system
 * DownloadManager. The file goes to a folder under the app's external downloads directory, with a
 * random number in its name.
 */
package com.solsavan.fragment

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.google.gson.Gson

import app.adapter.WhatsNewAdapter
import com.solsavan.base.BasePermissionFragment
import app.listener.ItemClickListener
import app.model.WebContentResponse
import app.model.WhatsNewData
import app.base.PermissionListener
import app.util.AppLogger
import app.util.PrefManager
import com.nic.moc.R

import kotlinx.android.synthetic.main.fragment_trade_statistics.view.*

import java.io.File
import java.util.Random

class WhatsNewFragment : BasePermissionFragment(), ItemClickListener {

    /**
     * Set in onCreate from PrefManager. It must be non-null by the time onCreateView runs, or the
     * call there throws.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Parsed entries in adapter order. onItemClick indexes it by the clicked row's position.
     */
    private var items: ArrayList<WhatsNewData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = context?.let { PrefManager.getPrefs(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_trade_statistics, container, false)
        val tvTitle = view.tvTitle
        tvTitle.text = getString(R.string.title_whats_new)
        val webContentResponse = Gson().fromJson(preferences!!.getString("web_content", ""), WebContentResponse::class.java)
        items = webContentResponse.result.whatsNew

        if (items?.size!! > 0) {
            // The adapter is attached only when the parsed list has at least one entry.
            view.rvTradeStatistics.adapter = WhatsNewAdapter(items!!, context!!, this)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(view: View, position: Int) {
        when (view.id) {
            R.id.btnWhatsNewDownload -> {
                val permissionStatus = ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                    // If the entry or its pdfUrl is null, nothing happens and nothing is shown to
                    // the user.
                    items?.get(position)?.pdfUrl?.let { downloadFile(it) }
                } else {
                    // The "storage" tag passed at the end is the same tag that onGranted matches,
                    // so a grant only leads to a download when the request came from here.
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : PermissionListener {
                        override fun onGranted(permission: String, tag: String) {
                            AppLogger.log(logTag, "Granted : $permission")
                            when (permission) {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                    when (tag) {
                                        "storage" -> {
                                            // The permission is checked again before downloading,
                                            // and the position captured at click time picks the
                                            // entry.
                                            if (hasAllPermissions(context!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                                                items?.get(position)?.pdfUrl?.let { downloadFile(it) }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        override fun onDenied(permission: String) {
                            AppLogger.log(logTag, "Denied : $permission")
                            when (permission) {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                    // A denial and a "never ask again" result both show the same
                                    // denied-permission dialog.
                                    showPermissionDeniedDialog(context!!, getString(R.string.permission_denied_message))
                                }
                            }
                        }

                        // A retry signal is ignored, so the user has to tap Download again.
                        override fun onRetry(permission: String) {
                        }

                        override fun onNeverAskAgain(permission: String) {
                            AppLogger.log(logTag, "Forever Denied : $permission")
                            when (permission) {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                    showPermissionDeniedDialog(context!!, getString(R.string.permission_denied_message))
                                }
                            }
                        }

                    }, "storage")
                }
            }
        }
    }

    /**
     * The simple class name, used as the tag for the permission log lines above.
     */
    private var logTag = WhatsNewFragment::class.java.simpleName

    private fun downloadFile(link: String) {
        // A blank link returns before any folder is created or any request is queued.
        if (TextUtils.isEmpty(link))
            return

        AppLogger.log("saveDownloadFile", "->$link")

        // Saved under <external downloads>/<app name>/Download with a random numeric suffix
        val extDirectory = context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // The path is <external downloads>/<app name>/Download. The destination URI below points
        // into this same folder, so the folder is created first.
        val directory = File((extDirectory?.toString() + "/" + getString(R.string.app_name)) + "/Download")
        if (!directory.exists())
            directory.mkdirs()

        // nextInt(10000) gives 0 to 9999. For example, 42 produces "<app name>_whats_new_42.pdf".
        val randomInt = Random().nextInt(10000)
        val downloadFileName = getString(R.string.app_name) + "_whats_new_" + randomInt + ".pdf"

        val downloadManager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadRequest = DownloadManager.Request(Uri.parse(link))
        downloadRequest.setTitle(downloadFileName)
        downloadRequest.setDescription("Downloading")
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The file is left out of the system Downloads list, but a notification is shown while it
        // downloads and after it finishes.
        downloadRequest.setVisibleInDownloadsUi(false)
        downloadRequest.setDestinationUri(Uri.parse("file://$extDirectory/${getString(R.string.app_name)}/Download/$downloadFileName"))
        // The download runs in the system service after this returns. The returned id is not kept,
        // so this fragment gets no completion callback.
        downloadManager.enqueue(downloadRequest)

    }
}
