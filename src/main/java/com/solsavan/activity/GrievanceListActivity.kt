/*
 * Shows the signed-in user's grievances with per-status counts, lets the user filter, export or
 * add grievances, and opens detail, notification and settings screens. loadGrievances and
 * exportGrievances send the shared listRequest through ServiceGenerator, each under a fresh
 * request code, and onResponse and onFailure (the ResultCallback) route replies by comparing
 * against those stored codes. A successful list reply replaces grievanceList and grievanceCounts,
 * rebuilds the adapter and calls bindStatusCounts. Status tiles, the filter screen and activity
 * results all change listRequest and then reload. A single lastClickTime throttles list taps, view
 * clicks and menu selections together.
 */
package com.solsavan.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ViewIds
import app.adapter.GrievanceListAdapter
import app.base.PermissionActivity
import app.base.PermissionListener
import app.complaint.model.CommonResponse
import app.listener.ItemClickListener
import app.listener.ResultCallback
import app.listener.ViewClickListener
import app.listeners.GrievanceListRefreshListener
import app.util.AppLogger
import app.util.DialogFactory
import app.util.RequestCodes
import com.google.gson.Gson
import com.solsavan.models.GrievanceCountData
import com.solsavan.models.GrievanceListBaseResponse
import com.solsavan.models.GrievanceListData
import com.solsavan.network.ServiceGenerator
import com.solsavan.requestmodel.GrievanceListRequest
import com.nic.moc.R
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import org.json.JSONObject

/**
 * ItemClickListener is implemented so the adapter built in onResponse can report row taps back to
 * onItemClick.
 */
class GrievanceListActivity : PermissionActivity(), View.OnClickListener, ResultCallback, ItemClickListener {

    private val logTag = GrievanceListActivity::class.simpleName.toString()

    /**
     * Both codes start as distinct placeholders and are replaced from RequestCodes.nextCode() each
     * time a request is sent. onResponse compares the incoming code with the current values, so a
     * code that matches neither falls through without effect.
     */
    private var listRequestCode = -1
    private var exportRequestCode = -2

    /**
     * Both lists are swapped for the server's lists on every successful list reply, not appended
     * to; the adapter receives this exact list, and onItemClick indexes into it by position.
     */
    private var grievanceList = ArrayList<GrievanceListData>()
    private var grievanceCounts = ArrayList<GrievanceCountData>()

    private var grievanceNumber: String = ""
    @JvmField var listRequest: GrievanceListRequest = GrievanceListRequest()
    private var filterStartDate = ""
    private var filterEndDate = ""

    /**
     * Shared by onItemClick, onClick and onOptionsItemSelected, so a tap on any of them blocks the
     * others for the next second.
     */
    private var lastClickTime: Long = 0

    private var imageLoader: ImageLoader = ImageLoader.getInstance()
    private var displayOptions: DisplayImageOptions? = null

    /**
     * Filled from the "commonData" JSON string in preferences and read only when the terms dialog
     * is built for adding a grievance.
     */
    private var commonResponse = CommonResponse()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grievance_list)

        setupToolbar(getString(R.string.grievances))
        setupBackNavigation(true)

        // When launched with a grievance number and isOpen set, the detail screen opens on top of
        // this list. The isOpenDetail preference is cleared before starting it, so it opens only
        // once for each time the flag is set elsewhere.
        if (intent.hasExtra("grievance_number")) {
            grievanceNumber = intent.extras?.getString("grievance_number").toString()
            if (intent.extras!!.getBoolean("isOpen", false)) {
                if (prefs!!.getBoolean("isOpenDetail", false)) {
                    prefs!!.edit().putBoolean("isOpenDetail", false).apply()
                    // This local intent shadows the activity's launching intent for the rest of
                    // the block.
                    val intent = Intent(this, GrievanceDetailActivity::class.java)
                    intent.putExtra("grievance_number", grievanceNumber)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
            }
        }

        commonResponse = Gson().fromJson(prefs!!.getString("commonData", ""), CommonResponse::class.java)

        // Images are cached in memory and on disk; RGB_565 stores two bytes per pixel with no
        // alpha channel, which halves bitmap memory compared with ARGB_8888.
        displayOptions = DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build()

        // The first request is sent before the click listeners are attached, using whatever status
        // listRequest starts with.
        loadGrievances()

        findViewById<TextView>(ViewIds.btnFilter).setOnClickListener(this)
        findViewById<TextView>(ViewIds.btnExport).setOnClickListener(this)

        findViewById<LinearLayout>(ViewIds.llHomeAddNew).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.llInProgress).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.llResubmit).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.llNew).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.llClosed).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.llResolved).setOnClickListener(this)

        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
            .setOnRefreshListener(GrievanceListRefreshListener(this))
    }

    /**
     * Sends the list request with the current listRequest, so callers change its status or filters
     * first and then call this. The reply arrives in onResponse or onFailure under
     * listRequestCode.
     */
    fun loadGrievances() {
        val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        // The pull-to-refresh spinner already shows progress
        if (!refreshLayout.isRefreshing) {
            showProgress()
        }

        try {
            // The user id is re-read from preferences on every call, so a value saved after login
            // is picked up. A missing key falls back to an empty string.
            listRequest.userId = prefs!!.getString("userId", "")!!
            val apiService = ServiceGenerator.getAPI(this, true)!!
            val call = apiService.grievanceList(listRequest)
            listRequestCode = RequestCodes.nextCode()
            // A new code is stored before the call goes out, so only replies to this latest list
            // request reach the list branch of onResponse.
            ServiceGenerator.callAPI(this, call!!, listRequestCode, this)
        } catch (e: Exception) {
            e.printStackTrace()
            dismissProgress()
        }
    }

    /**
     * Uses the same listRequest as the visible list, so the export reflects the current status and
     * filter. Unlike loadGrievances, it always shows the progress dialog because no
     * pull-to-refresh is involved.
     */
    private fun exportGrievances() {
        showProgress()
        try {
            listRequest.userId = prefs!!.getString("userId", "")!!
            val apiService = ServiceGenerator.getAPI(this, true)!!
            val call = apiService.grievanceListExport(listRequest)
            exportRequestCode = RequestCodes.nextCode()
            ServiceGenerator.callAPI(this, call!!, exportRequestCode, this)
        } catch (e: Exception) {
            e.printStackTrace()
            dismissProgress()
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()

        val intent = Intent(this, GrievanceDetailActivity::class.java)
        // The position comes from the adapter, which was built over this same grievanceList, so
        // the index points at the row that was tapped.
        intent.putExtra("grievance_number", grievanceList[position].grievanceId)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    @SuppressLint("Range")
    private fun bindStatusCounts() {
        for (i in 0 until grievanceCounts.size) {
            when (grievanceCounts[i].id) {
                1 -> {
                    AppLogger.log(logTag, "Status=> ${grievanceCounts[i].title}")
                    findViewById<TextView>(ViewIds.tvHomeNew).text = grievanceCounts[i].totalGrievance
                    findViewById<TextView>(ViewIds.tvNew).text = grievanceCounts[i].title
                    imageLoader.displayImage(
                        grievanceCounts[i].icon,
                        findViewById<ImageView>(ViewIds.ivNew),
                        displayOptions
                    )
                    // The badge's background must be a GradientDrawable in the layout, or this
                    // cast throws. Color.parseColor throws IllegalArgumentException for a string
                    // it cannot parse. Both exceptions propagate up to the catch in onResponse,
                    // which shows the error.
                    val gradientDrawable: GradientDrawable =
                        findViewById<TextView>(ViewIds.tvHomeNew).background as GradientDrawable
                    gradientDrawable.setColor(Color.parseColor(grievanceCounts[i].colorCode))
                }
                2 -> {
                    AppLogger.log(logTag, "Status=> ${grievanceCounts[i].title}")
                    findViewById<TextView>(ViewIds.tvHomeInProgress).text = grievanceCounts[i].totalGrievance
                    findViewById<TextView>(ViewIds.tvInProgress).text = grievanceCounts[i].title
                    imageLoader.displayImage(
                        grievanceCounts[i].icon,
                        findViewById<ImageView>(ViewIds.ivInProgress),
                        displayOptions
                    )
                    val gradientDrawable: GradientDrawable =
                        findViewById<TextView>(ViewIds.tvHomeInProgress).background as GradientDrawable
                    gradientDrawable.setColor(Color.parseColor(grievanceCounts[i].colorCode))
                }
                3 -> {
                    AppLogger.log(logTag, "Status=> ${grievanceCounts[i].title}")
                    findViewById<TextView>(ViewIds.tvHomeClosed).text = grievanceCounts[i].totalGrievance
                    findViewById<TextView>(ViewIds.tvClosed).text = grievanceCounts[i].title
                    imageLoader.displayImage(
                        grievanceCounts[i].icon,
                        findViewById<ImageView>(ViewIds.ivClosed),
                        displayOptions
                    )
                    val gradientDrawable: GradientDrawable =
                        findViewById<TextView>(ViewIds.tvHomeClosed).background as GradientDrawable
                    gradientDrawable.setColor(Color.parseColor(grievanceCounts[i].colorCode))
                }
                4 -> {
                    AppLogger.log(logTag, "Status=> ${grievanceCounts[i].title}")
                    findViewById<TextView>(ViewIds.tvHomeResolved).text =
                        grievanceCounts[i].totalGrievance
                    findViewById<TextView>(ViewIds.tvResolved).text = grievanceCounts[i].title
                    imageLoader.displayImage(
                        grievanceCounts[i].icon,
                        findViewById<ImageView>(ViewIds.ivResolved),
                        displayOptions
                    )
                    val gradientDrawable: GradientDrawable =
                        findViewById<TextView>(ViewIds.tvHomeResolved).background as GradientDrawable
                    gradientDrawable.setColor(Color.parseColor(grievanceCounts[i].colorCode))
                }
                5 -> {
                    AppLogger.log(logTag, "Status=> ${grievanceCounts[i].title}")
                    findViewById<TextView>(ViewIds.tvHomeResubmitted).text =
                        grievanceCounts[i].totalGrievance
                    findViewById<TextView>(ViewIds.tvResubmit).text = grievanceCounts[i].title
                    imageLoader.displayImage(
                        grievanceCounts[i].icon,
                        findViewById<ImageView>(ViewIds.ivResubmit),
                        displayOptions
                    )
                    val gradientDrawable: GradientDrawable =
                        findViewById<TextView>(ViewIds.tvHomeResubmitted).background as GradientDrawable
                    gradientDrawable.setColor(Color.parseColor(grievanceCounts[i].colorCode))
                }
            }
        }
    }

    /**
     * Progress and the refresh spinner are cleared for both request kinds. The error is logged and
     * shown only when one is supplied.
     */
    override fun onFailure(requestCode: Int, error: String?) {
        dismissProgress()
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
        if (error != null) {
            AppLogger.log(logTag, error)
            showError(error)
        }
    }

    /**
     * Clears progress first so that every reply, good or bad, unblocks the screen. Then it
     * dispatches on requestCode. If listRequestCode and exportRequestCode were ever equal, the
     * list branch would win because it is checked first.
     */
    override fun onResponse(requestCode: Int, response: String?) {
        dismissProgress()
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
        try {
            // The body is parsed once as a JSONObject just to read "status". The list branch then
            // parses it again with Gson into typed models. A body that is not valid JSON ends in
            // the catch below.
            val jsonObject = JSONObject(response)
            when (requestCode) {
                listRequestCode -> {
                    if (jsonObject.getInt("status") == 200) {
                        val grievanceResponse =
                            Gson().fromJson(response, GrievanceListBaseResponse::class.java)

                        grievanceList = grievanceResponse.grievanceListResponse.grievanceList
                        grievanceCounts = grievanceResponse.grievanceListResponse.grievanceCount
                        // The unread count saved here is what onCreateOptionsMenu reads for the
                        // badge. invalidateOptionsMenu makes the menu rebuild so the new count
                        // appears right away.
                        prefs!!.edit().putInt("pushStatus", grievanceResponse.grievanceListResponse.pushStatus).apply()
                        prefs!!.edit().putInt("unreadCount", grievanceResponse.grievanceListResponse.unreadCount).apply()
                        invalidateOptionsMenu()


                        // A new adapter is built on each successful load instead of updating the
                        // old one, so the list always matches the freshly assigned grievanceList.
                        val adapter = GrievanceListAdapter(
                            grievanceList,
                            this@GrievanceListActivity,
                            this@GrievanceListActivity
                        )
                        findViewById<RecyclerView>(ViewIds.rvGrievanceList).adapter = adapter
                        bindStatusCounts()

                        // Exactly one of the empty-state label and the list is visible. For
                        // example, a reply with zero grievances shows the label and hides the
                        // RecyclerView.
                        findViewById<TextView>(ViewIds.lblNoUpdatesAvailable).visibility =
                            if (grievanceList.size == 0) View.VISIBLE else View.GONE
                        findViewById<RecyclerView>(ViewIds.rvGrievanceList).visibility =
                            if (grievanceList.size > 0) View.VISIBLE else View.GONE
                    } else {
                        // Any status other than 200 is treated as a server-side message to show. A
                        // reply without a "message" key throws and is reported by the catch.
                        val message = jsonObject.getString("message")
                        showMessage(message)
                    }
                }
                exportRequestCode -> {
                    if (jsonObject.getInt("status") == 200) {
                        // The export URL is read only for logging; the user sees a fixed success
                        // message rather than the link.
                        val responseJsonObject = jsonObject.getJSONObject("response")
                        AppLogger.log(logTag, "exportUrl=> ${responseJsonObject.getString("exportUrl")}")
                        val message = getString(R.string.msg_success_export_file)
                        DialogFactory.showMessageDialogWithListener(
                            this@GrievanceListActivity,
                            message,
                            false,
                            NoOpClickListener()
                        )
                    }
                    else {
                        val message = jsonObject.getString("message")
                        showMessage(message)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showError(e.toString())
        }
    }

    /**
     * Uses the same one-second throttle as onItemClick and shares lastClickTime with it.
     */
    override fun onClick(view: View?) {
        // Ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()

        when (view?.id) {
            R.id.llHomeAddNew -> {
                // Only the exact stored value "हिन्दी" selects the Hindi terms. The default
                // "English" or any other value uses the English terms.
                val isHindi = prefs!!.getString("language", "English").equals("हिन्दी")
                DialogFactory.showTncDialog(
                    this@GrievanceListActivity,
                    getString(R.string.terms_and_conditions),
                    if (!isHindi) commonResponse.commonData.tnc else commonResponse.commonData.tncHindi,
                    false,
                    getString(R.string.accept),
                    getString(R.string.decline),
                    object : ViewClickListener {
                        // Runs when the user accepts the terms. AddGrievanceActivity is started
                        // with code 104, and onActivityResult reloads the list when it returns
                        // RESULT_OK.
                        override fun onClick(view: View) {
                            val intent = Intent(this@GrievanceListActivity, AddGrievanceActivity::class.java)
                            startActivityForResult(intent, 104)
                            overridePendingTransition(
                                R.anim.slide_in_right,
                                R.anim.slide_out_left
                            )
                        }
                    },
                    ListClickListener()
                )
            }
            R.id.llInProgress -> {
                // Each status tile sets the status code that matches its tile id in
                // bindStatusCounts, then reloads. The other filter fields in listRequest are kept.
                listRequest.status = "2"
                loadGrievances()
            }
            R.id.llResubmit -> {
                listRequest.status = "5"
                loadGrievances()
            }
            R.id.llNew -> {
                listRequest.status = "1"
                loadGrievances()
            }
            R.id.llClosed -> {
                listRequest.status = "3"
                loadGrievances()
            }
            R.id.llResolved -> {
                listRequest.status = "4"
                loadGrievances()
            }
            R.id.btnFilter -> {
                // The current request and date range are sent to the filter screen so it can start
                // from them. The result comes back under code 105.
                val intent = Intent(this@GrievanceListActivity, FilterActivity::class.java)
                intent.putExtra("grievanceListRequest", listRequest)
                intent.putExtra("filterStartDate", filterStartDate)
                intent.putExtra("filterEndDate", filterEndDate)
                startActivityForResult(intent, 105)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
            R.id.btnExport -> {
                // Export goes ahead directly if storage write permission is already granted.
                // Otherwise it is requested under the tag "storage", and the export runs from
                // onGranted.
                if (hasAllPermissions(this@GrievanceListActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    exportGrievances()
                }
                else {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionListener {
                        override fun onGranted(permission: String, tag: String) {
                            AppLogger.log(logTag, "Granted : $permission")

                            if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                                // The tag and a fresh permission check must both pass before
                                // exporting, so a grant for some other request tag does not start
                                // an export.
                                if (tag == "storage") {
                                    if (hasAllPermissions(this@GrievanceListActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                                        exportGrievances()
                                    }
                                }
                            }
                        }

                        override fun onRetry(permission: String) {

                        }

                        // A plain denial and a permanent denial lead to the same settings dialog,
                        // so the user can grant the permission from system settings.
                        override fun onDenied(permission: String) {
                            AppLogger.log(logTag, "Denied : $permission")

                            if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                                showSettingsDialog(this@GrievanceListActivity, getString(R.string.permission_denied_message))
                            }
                        }

                        override fun onNeverAskAgain(permission: String) {
                            AppLogger.log(logTag, "Forever Denied : $permission")

                            if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                                showSettingsDialog(this@GrievanceListActivity, getString(R.string.permission_denied_message))
                            }
                        }
                    }, "storage")
                }
            }
            else -> {
                AppLogger.log(logTag, "View can't found")
            }
        }
    }

    /**
     * The badge view is looked up inside the custom action layout. The null-safe apply skips it if
     * that layout has no tvCartBadge.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_add, menu)
        menu!!.findItem(R.id.menuNotification).setActionView(R.layout.action_notification)
        val actionView = menu.findItem(R.id.menuNotification).actionView
        val notificationCountTextView = actionView.findViewById<TextView>(ViewIds.tvCartBadge)

        val notificationCount = prefs!!.getInt("unreadCount", 0)
        notificationCountTextView?.apply {
            // INVISIBLE rather than GONE hides the badge at zero while keeping its space in the
            // action view.
            visibility = if (notificationCount > 0) View.VISIBLE else View.INVISIBLE
            text = notificationCount.toString()
        }

        // A custom action view does not pass clicks to the menu by itself, so the click is
        // forwarded here to onOptionsItemSelected.
        actionView.setOnClickListener {
            onOptionsItemSelected(menu.findItem(R.id.menuNotification))
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A menu tap within a second of any other handled tap is passed to the superclass without
        // opening a screen.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return super.onOptionsItemSelected(item)
        }
        lastClickTime = SystemClock.elapsedRealtime()

        when (item.itemId) {
            R.id.menuNotification -> {
                val intent = Intent(this@GrievanceListActivity, NotificationListActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
            R.id.menuSetting -> {
                val intent = Intent(this@GrievanceListActivity, SettingActivity::class.java)
                // Settings is started for a result with code 106, so a language change or logout
                // can be handled in onActivityResult.
                startActivityForResult(intent, 106)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Code 104 means a grievance was added, so the list is fetched again with the current
            // request.
            requestCode == 104 && resultCode == Activity.RESULT_OK -> {
                loadGrievances()
            }
            requestCode == 105 && resultCode == Activity.RESULT_OK -> {
                // The filter screen returns a complete replacement request plus its date strings.
                // All three extras must be present, or the !! operators throw.
                listRequest = data!!.getParcelableExtra("grievanceListRequest")!!
                filterStartDate = data.extras!!.getString("filterStartDate")!!
                filterEndDate = data.extras!!.getString("filterEndDate")!!
                loadGrievances()
            }
            requestCode == 106 && resultCode == Activity.RESULT_OK && data != null -> {
                // A language change recreates this activity so that its strings reload, then
                // reopens settings on top.
                if (data.hasExtra("setting_language")) {
                    recreate()
                    startActivityForResult(Intent(this@GrievanceListActivity, SettingActivity::class.java), 106)
                } else if (data.hasExtra("setting_logout")) {
                    // On logout, the landing screen is started and this activity finishes,
                    // removing it from the back stack.
                    startActivity(Intent(this@GrievanceListActivity, GrievanceLandingActivity::class.java))
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the menu on every return to this screen, so the badge shows the unread count
        // last stored in preferences.
        invalidateOptionsMenu()
    }

}
