/*
 * Shows the user's notifications in pages fetched from the server and marks a notification as read
 * when it is opened. Each request gets a fresh code from RequestCodes, kept in listRequestCode or
 * readRequestCode. onResponse uses that code to tell list pages from read acknowledgements. The
 * scroll and refresh listeners are given this activity, which exposes loadNotifications,
 * pageNumber and notificationList to them. Both kinds of response update the unread count stored
 * in prefs.
 */
package com.solsavan.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.NotificationAdapter
import app.base.BaseActivity
import app.listener.ItemClickListener
import app.listener.ResultCallback
import app.listeners.NotificationRefreshListener
import app.listeners.NotificationScrollListener
import app.util.RequestCodes
import com.google.gson.Gson
import com.nic.moc.R
import com.solsavan.models.NotificationListBaseResponse
import com.solsavan.models.NotificationListData
import com.solsavan.network.ServiceGenerator
import com.solsavan.requestmodel.NotificationRequestList
import com.solsavan.requestmodel.NotificationRequestRead
import org.json.JSONObject

class NotificationListActivity : BaseActivity(), ResultCallback, ItemClickListener {

    @JvmField val notificationList = ArrayList<NotificationListData.ListData>()
    @JvmField var pageNumber = 1

    /**
     * The starting values differ, so the two codes are distinct before any request goes out. Each
     * new request overwrites its code, so only the response to the latest list or read request is
     * handled.
     */
    private var listRequestCode = -1
    private var readRequestCode = -2
    private lateinit var adapter: NotificationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_list)
        setupToolbar(getString(R.string.notifications_title))
        setupBackNavigation(true)

        val layoutManager = LinearLayoutManager(this)
        adapter = NotificationAdapter(notificationList, this, this)
        val rvNotificationList = findViewById<RecyclerView>(R.id.rvNotificationList)
        rvNotificationList.layoutManager = layoutManager
        rvNotificationList.adapter = adapter
        rvNotificationList.addOnScrollListener(NotificationScrollListener(this, layoutManager, layoutManager))
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(NotificationRefreshListener(this))

        loadNotifications(true)
    }

    fun loadNotifications(showLoader: Boolean) {
        if (showLoader) showProgress()
        try {
            // The current pageNumber is sent as it stands; this method never changes it.
            val request = NotificationRequestList(prefs!!.getString("userId", "")!!, pageNumber)
            listRequestCode = RequestCodes.nextCode()
            ServiceGenerator.callAPI(this, ServiceGenerator.getAPI(this, true)!!.notificationList(request), listRequestCode, this)
        } catch (e: Exception) {
            e.printStackTrace()
            dismissProgress()
        }
    }

    override fun onItemClick(view: View, position: Int) {
        val item = notificationList[position]
        // Only unread items send a read request. The item is marked read and its row redrawn at
        // once, without waiting for the server, and the detail screen opens either way.
        if (item.isRead == 0) {
            val request = NotificationRequestRead(prefs!!.getString("userId", "")!!, 0, item.id)
            readRequestCode = RequestCodes.nextCode()
            ServiceGenerator.callAPI(this, ServiceGenerator.getAPI(this, true)!!.notificationRead(request), readRequestCode, this)
            item.isRead = 1
            adapter.notifyItemChanged(position)
        }
        startActivity(Intent(this, GrievanceDetailActivity::class.java).putExtra("grievance_number", item.grievanceId))
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun onFailure(requestCode: Int, error: String?) {
        dismissProgress()
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        error?.let { showError(it) }
    }

    override fun onResponse(requestCode: Int, response: String?) {
        dismissProgress()
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        try {
            val jsonObject = JSONObject(response!!)
            // A non-200 status shows the server message only for list requests; a failed read
            // acknowledgement stays silent.
            if (jsonObject.getInt("status") != 200) {
                if (requestCode == listRequestCode) showMessage(jsonObject.getString("message"))
            } else if (requestCode == listRequestCode) {
                val data = Gson().fromJson(response, NotificationListBaseResponse::class.java).notificationListResponse
                // Pages are appended, so the list grows with each page loaded.
                notificationList.addAll(data.list)
                adapter.notifyDataSetChanged()
                prefs!!.edit().putInt("unreadCount", data.unreadCount).apply()
                // The empty label depends on the whole accumulated list, not only on this page.
                findViewById<View>(R.id.lblNoUpdatesAvailable).visibility =
                    if (notificationList.isEmpty()) View.VISIBLE else View.GONE
            } else if (requestCode == readRequestCode) {
                // A read response carries the new unread count under response.unreadCount.
                prefs!!.edit().putInt("unreadCount", jsonObject.getJSONObject("response").getInt("unreadCount")).apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showError(e.toString())
        }
    }
}
