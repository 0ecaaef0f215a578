/*
 * Builds the home screen from JSON cached in shared preferences. Gson parses the "web_content"
 * entry into a banner carousel, a news list and a more-news link, and the "division_menu" entry
 * into a three-column menu. A ViewPager and a thumbnail RecyclerView stay in sync through each
 * banner's isSelected flag and the prev/next buttons. View clicks and adapter item clicks go
 * through one shared 500 ms debounce. News items open in WebViewActivity or download through
 * DownloadManager after a storage permission check. onCreate must run before onCreateView, because
 * prefs is dereferenced with !! when the view is built.
 */
package com.solsavan.fragment

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import app.ViewIds
import com.solsavan.activity.WebViewActivity
import app.adapter.BannerAdapter
import app.adapter.DivisionMenuAdapter
import app.adapter.ImagePagerAdapter
import app.adapter.NewsAdapter
import com.solsavan.base.BasePermissionFragment
import app.listener.ItemClickListener
import app.listener.ResultCallback
import app.listener.ViewClickListener
import app.model.DivisionMenuData
import app.model.DivisionResponse
import app.model.HomeBannerData
import app.model.NewsUpdateData
import app.model.WebContentResponse
import app.base.PermissionListener
import app.util.AppLogger
import app.util.DialogFactory
import app.util.PrefManager
import app.util.Utils
import com.nic.moc.R
import java.io.File
import java.util.Random
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

/**
 * A simple [Fragment] subclass.
 */
class HomeFragment : BasePermissionFragment(), View.OnClickListener, ItemClickListener, ResultCallback {
    /**
     * Starts false, and the first tap on btnExpandNew hides the news list and sets it to true. The
     * next tap shows the list again, so true here means the list is currently collapsed.
     */
    private var newsExpanded = false
    private lateinit var mView: View
    /**
     * Stays null if the fragment has no context in onCreate, and every later prefs!! would then
     * throw.
     */
    private var prefs: SharedPreferences? = null
    var logTag: String = HomeFragment::class.java.simpleName
    /**
     * Shared by onClick and onItemClick, so a view click also blocks an item click that arrives
     * within 500 ms, and the reverse.
     */
    private var lastClickTime: Long = 0
    /**
     * This list and the two below are replaced on each loadHomeContent call. The adapter positions
     * passed to onItemClick index directly into them.
     */
    private var bannerItems: ArrayList<HomeBannerData> = arrayListOf()
    private var newsItems: ArrayList<NewsUpdateData> = arrayListOf()
    private var divisionMenuItems: ArrayList<DivisionMenuData> = arrayListOf()
    /**
     * Compared against the request id in onResponse. A response with any other id is ignored.
     */
    private var pendingRequestId = -1
    /**
     * Filled from moreNewsUrl and opened by the See All button. It stays empty until cached web
     * content has loaded.
     */
    private var webUrl = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creates the PrefManager singleton only when none exists yet, then reuses its
        // preferences.
        prefs = context?.let {
            if (PrefManager.instance==null){
                PrefManager.instance = PrefManager(it)
            }
            (PrefManager.instance as PrefManager).preferences
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_home, container, false)
        // The default "English" applies when no language is stored. A stored value containing the
        // Hindi label picks the Hindi logo, and every other value picks the standard logo.
        if (prefs!!.getString("language", "English")!!.contains("हिन्दी")){
            (mView.findViewById(ViewIds.ivHomeLogo) as ImageView).setImageResource(R.drawable.logo_hindi)
        }else{
            (mView.findViewById(ViewIds.ivHomeLogo) as ImageView).setImageResource(R.drawable.logo)
        }
        mView.findViewById<View>(ViewIds.fmToolBar).setBackgroundColor(Color.TRANSPARENT)
        mView.findViewById<View>(ViewIds.toolbar).visibility = View.GONE
        mView.findViewById<View>(ViewIds.tvTitle).visibility = View.GONE
        mView.findViewById<ImageButton>(ViewIds.ibNext).setOnClickListener(this)
        mView.findViewById<ImageButton>(ViewIds.ibPrev).setOnClickListener(this)
        mView.findViewById<ImageView>(ViewIds.btnExpandNew).setOnClickListener(this)
        mView.findViewById<Button>(ViewIds.btnSeeAll).setOnClickListener(this)
        // Must run after mView is assigned, because loadHomeContent looks up every view through
        // mView.
        loadHomeContent()
        return mView
    }

    private fun loadHomeContent() {
        // Without cached web content, nothing below runs, including the division menu, so the
        // screen keeps its layout defaults.
        if (!Utils.isEmptyString(prefs!!.getString("web_content",""))){
            val webResponse = Gson().fromJson(prefs!!.getString("web_content",""),
                WebContentResponse::class.java)
            webUrl = webResponse.moreNewsUrl
            bannerItems = webResponse.result.bannerContent
            // Assumes at least one banner. The first banner is marked selected and prev is hidden
            // so both match the pager's starting page 0.
            bannerItems[0].isSelected = true
            mView.findViewById<ImageButton>(ViewIds.ibPrev).visibility = View.GONE
            val homeBannerAdapter = context?.let { ImagePagerAdapter(it, bannerItems) }
            val viewPager = mView.findViewById<ViewPager>(ViewIds.vpBanner)
            viewPager.adapter = homeBannerAdapter
            val thumbAdapter = context?.let { BannerAdapter(it, bannerItems, this) }
            val thumbBannerList = mView.findViewById<RecyclerView>(ViewIds.vpThumbBanner)
            thumbBannerList.adapter = thumbAdapter
            // Keeps the thumbnail strip and arrow buttons in step with the pager, whether the page
            // changes by swipe, arrow or thumbnail tap.
            viewPager.addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
                // The last selected page, needed so the old thumbnail row can be redrawn without
                // its highlight.
                private var previousPosition = 0
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }
                override fun onPageScrollStateChanged(state: Int) { }
                override fun onPageSelected(position: Int) {
                    // Sets exactly one flag true, so only one thumbnail shows as selected.
                    bannerItems.forEachIndexed { index, _->
                        bannerItems[index].isSelected = index == position
                    }
                    // Only the old and new rows are rebound. For example, a move from page 2 to
                    // page 3 refreshes rows 2 and 3 and leaves the rest untouched.
                    thumbAdapter?.notifyItemRangeChanged(previousPosition,1)
                    thumbAdapter?.notifyItemRangeChanged(position,1)
                    (mView.findViewById(ViewIds.vpThumbBanner) as RecyclerView).scrollToPosition(position)
                    // With 4 banners, prev is hidden on page 0 and next is hidden on page 3. This
                    // keeps the arrows from stepping past either end.
                    mView.findViewById<ImageButton>(ViewIds.ibPrev).visibility = if (position == 0) View.GONE else View.VISIBLE
                    mView.findViewById<ImageButton>(ViewIds.ibNext).visibility = if (position == bannerItems.size-1) View.GONE else View.VISIBLE
                    previousPosition = position
                }
            })
            newsItems = webResponse.result.newsUpdate
            // An empty news list leaves the RecyclerView with whatever adapter it already had.
            if (newsItems.size > 0){
                val newsAdapter = context?.let { NewsAdapter(it, newsItems, this) }
                (mView.findViewById(ViewIds.rvNews) as RecyclerView).adapter = newsAdapter
            }
            // Read only inside the web-content branch, so a cached menu never shows without cached
            // web content.
            if (!Utils.isEmptyString(prefs!!.getString("division_menu",""))){
                val divisionResponse = Gson().fromJson(prefs!!.getString("division_menu",""), DivisionResponse::class.java)
                divisionMenuItems = divisionResponse.result.items
                val divisionMenuList = mView.findViewById<RecyclerView>(ViewIds.rvDivisionMenu)
                // Lays the division items out in rows of three.
                divisionMenuList.layoutManager = GridLayoutManager(requireContext(), 3)
                val divisionMenuAdapter = context?.let { DivisionMenuAdapter(it, divisionMenuItems, this) }
                divisionMenuList.adapter = divisionMenuAdapter
            }
        }

    }

    /**
     * The check compares against the last accepted click. With an accepted click at 1000 ms, a
     * click at 1300 ms is dropped and one at 1600 ms is accepted.
     */
    override fun onClick(v: View?) {
        // Ignore clicks arriving within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) return
        lastClickTime = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.ibPrev -> {
                val viewPager = mView.findViewById<ViewPager>(ViewIds.vpBanner)
                // The arrows are hidden at the ends by onPageSelected, so a visible arrow always
                // has a neighbouring page.
                viewPager.currentItem = viewPager.currentItem-1
            }
            R.id.ibNext -> {
                val viewPager = mView.findViewById<ViewPager>(ViewIds.vpBanner)
                viewPager.currentItem = viewPager.currentItem+1
            }
            // Swaps both the list visibility and the plus/minus icon, then flips the flag for the
            // next tap.
            R.id.btnExpandNew -> {
                if (newsExpanded){
                    mView.findViewById<View>(ViewIds.rvNews).visibility = View.VISIBLE
                    mView.findViewById<View>(ViewIds.rvNewsBottomLine).visibility = View.VISIBLE
                    (mView.findViewById(ViewIds.btnExpandNew) as ImageView).setImageResource(R.drawable.ic_minus)
                }else{
                    mView.findViewById<View>(ViewIds.rvNews).visibility = View.GONE
                    mView.findViewById<View>(ViewIds.rvNewsBottomLine).visibility = View.GONE
                    (mView.findViewById(ViewIds.btnExpandNew) as ImageView).setImageResource(R.drawable.ic_small_add)
                }
                newsExpanded = !newsExpanded
            }
            // Opens the more-news URL with downloads enabled. News rows open with downloads
            // disabled.
            R.id.btnSeeAll -> {
                val intent = Intent(context!!, WebViewActivity::class.java)
                intent.putExtra("webURL", webUrl)
                intent.putExtra("webTitle", getString(R.string.departmental_updates))
                intent.putExtra("webDownload", true)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Dispatches item clicks from the banner, news and division adapters by the id of the clicked
     * view. The same debounce as onClick applies.
     */
    override fun onItemClick(view: View, holderPosition: Int) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) return
        lastClickTime = SystemClock.elapsedRealtime()
        when (view.id) {
            R.id.rowDivisionView -> {
                // A value of 1 shows a confirmation dialog and opens the item's URL with an
                // ACTION_VIEW intent on Ok. The return skips the bottom sheet, which other
                // division items get.
                if (divisionMenuItems[holderPosition].isExternalClick == 1){
                    DialogFactory.showAlertDialog(requireContext(), "", divisionMenuItems[holderPosition].isExternalMessage, false, "Ok", "Cancel",
                    object: ViewClickListener{
                        override fun onClick(view: View) {
                            val url = divisionMenuItems[holderPosition].url
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                        }
                    }, EmptyClickListener())
                    return
                }
                // Shown only while the fragment is attached to an activity.
                val bottomSheetFragment = BottomSheetFragment(divisionMenuItems[holderPosition])
                activity?.let {
                    bottomSheetFragment.show(it.supportFragmentManager, "Bottom Sheet Dialog Fragment")
                }
            }
            // Changing the page fires onPageSelected, which moves the highlight to the tapped
            // thumbnail.
            R.id.rowView -> {
                (mView.findViewById(ViewIds.vpBanner) as ViewPager).currentItem = holderPosition
            }
            R.id.tvRead -> {
                val intent = Intent(context!!, WebViewActivity::class.java)
                intent.putExtra("webURL", newsItems[holderPosition].pdfUrl)
                intent.putExtra("webTitle", newsItems[holderPosition].title)
                intent.putExtra("webDownload", false)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left)
            }
            // Downloads at once when the storage permission is already granted. Otherwise it
            // requests the permission with the "storage" tag and downloads from onGranted.
            R.id.tvDownload -> {
                if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloadNewsFile(newsItems[holderPosition].pdfUrl)
                }else{
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, object :
                        PermissionListener{
                        override fun onGranted(permission: String, tag: String) {
                            AppLogger.log(logTag, "Granted : $permission")
                            when(permission){
                                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                    when(tag){
                                        "storage" -> {
                                            // Re-checks the grant before downloading, using the
                                            // holderPosition captured from the original click.
                                            if (BasePermissionFragment.hasAllPermissions(
                                                    context!!,
                                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                )) {
                                                downloadNewsFile(newsItems[holderPosition].pdfUrl)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        override fun onNeverAskAgain(permission: String) {
                            AppLogger.log(logTag, "Forever Denied : $permission")
                            when(permission){
                                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                    // A permanent denial and a plain denial show the same dialog.
                                    showPermissionDeniedDialog(context!!, getString(R.string.permission_denied_message))
                                }
                            }
                        }

                        override fun onDenied(permission: String) {
                            AppLogger.log(logTag, "Denied : $permission")
                            when(permission){
                                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                    showPermissionDeniedDialog(context!!, getString(R.string.permission_denied_message))
                                }
                            }
                        }

                        override fun onRetry(permission: String) { }
                    },"storage")
                }
            }
        }
    }
    /**
     * Saves the file under the app's external Downloads folder, in a subfolder named after the
     * app, creating the folders first if needed. The name gets a random number from 0 to 9999, for
     * example "AppName_news_update_42.pdf".
     */
    private fun downloadNewsFile(url: String) {
        val downloadPath = "${context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/${getString(R.string.app_name)}/Download"
        val dir = File(downloadPath)
        if (!dir.exists()){
            dir.mkdirs()
        }
        val randomInt = Random().nextInt(10000)
        val filename = "${getString(R.string.app_name)}_news_update_$randomInt.pdf"
        // The cast throws if the fragment has no activity when the download starts.
        val downManager: DownloadManager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        request.setTitle(filename)
        request.setDescription("Downloading")
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The file is left out of the system Downloads list. A notification still appears when the
        // download finishes.
        request.setVisibleInDownloadsUi(false)
        request.setDestinationUri(Uri.parse("file://$downloadPath/$filename"))
        downManager.enqueue(request)
    }

    override fun onPermissionReady() {

    }

    /**
     * The progress indicator is always hidden, but a null error is neither logged nor shown.
     */
    override fun onFailure(requestId: Int, error: String?) {
        hideProgress()
        error?.let {
            AppLogger.log(logTag, it)
            showMessage(it)
        }
    }

    /**
     * Only a response whose id matches pendingRequestId and whose body "status" equals 200 is
     * cached. Malformed JSON or a missing field is caught and only printed.
     */
    override fun onResponse(requestId: Int, response: String?) {
        hideProgress()
        try {
            val responseObject = JSONObject(response)
            if (requestId == pendingRequestId){
                if (responseObject.getInt("status") == HttpsURLConnection.HTTP_OK){
                    prefs!!.edit().putString("web_content", response).apply()
                    // Rebuilds the screen from the newly cached content one second after caching.
                    Handler().postDelayed({
                        loadHomeContent()
                    }, 1000)
                }else{
                    // A non-200 status shows the server's "message" text.
                    val message = responseObject.getString("message")
                    showErrorMessage(message)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
