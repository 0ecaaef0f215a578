/*
 * Hosts the bottom-tab screens and, on creation, loads web content and then the division menu as a
 * chain. onCreate sends the first request, onResponse stores it and calls fetchDivisionMenu, and
 * the second reply selects the home tab. Each request gets a fresh code from RequestCodes, kept in
 * a field, which onResponse compares to tell the two replies apart. The saved language picks Hindi
 * or default endpoints for both requests. A single progress indicator spans the chain. It is
 * dismissed on failure, on a non-200 status, or one second after the menu loads.
 */
package com.solsavan.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.ViewIds
import app.base.PermissionActivity
import app.listener.ResultCallback
import app.listeners.PermissionCallback
import app.util.AppLogger
import app.util.PrefManager
import app.util.RequestCodes
import app.util.Utils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.solsavan.base.BaseFragment
import com.solsavan.fragment.HomeFragment
import com.solsavan.fragment.InternationalTradeFragment
import com.solsavan.fragment.MenuFragment
import com.solsavan.fragment.TradeStatisticsFragment
import com.solsavan.fragment.WhatsNewFragment
import com.solsavan.network.ServiceGenerator
import com.nic.moc.R
import org.json.JSONObject
import retrofit2.Call

class BottomTabActivity : PermissionActivity(), BottomNavigationView.OnNavigationItemSelectedListener, ResultCallback {
    private var openFromPush = false
    @JvmField var logTag = BottomTabActivity::class.java.simpleName
    /**
     * Overwritten with RequestCodes.nextCode() just before the web-content request is sent, so
     * onResponse can match the reply.
     */
    private var webContentRequestCode = -1
    private var divisionMenuRequestCode = -2
    /**
     * Filled only when the launching intent has "grievance_number", then forwarded to
     * GrievanceListActivity.
     */
    private var grievanceNumber = ""

    /**
     * Replaces the tab container with slide animations and pushes the change on the back stack
     * under the fragment's simple class name, so Back reverses it; it always returns true.
     */
    fun addFragment(newFragment: Fragment) : Boolean {
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
        fragmentTransaction.replace(R.id.fmMainTab, newFragment)
        fragmentTransaction.addToBackStack(newFragment.javaClass.simpleName)
        fragmentTransaction.commit()

        return true
    }

    private fun fetchDivisionMenu() {
            showProgress()
            try {
                divisionMenuRequestCode = RequestCodes.nextCode()
                // Only an exact match with the Hindi label selects the Hindi endpoint; any other
                // value, or null prefs, uses the default one.
                val call: Call<Any>? = if (prefs?.getString("language", "English") == "हिन्दी") ServiceGenerator.getWebAPI(this, false)!!.getHindiDivisionMenu() else ServiceGenerator.getWebAPI(this, false)!!.getDivisionMenu()
                // The reply arrives through onResponse or onFailure tagged with
                // divisionMenuRequestCode.
                ServiceGenerator.callAPI(this, call!!, divisionMenuRequestCode, this)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                dismissProgress()
            }

    }

    /**
     * Serves both requests and always dismisses progress; a null error is neither logged nor
     * shown.
     */
    override fun onFailure(requestCode: Int, error: String?) {
        dismissProgress()
        error?.let {
            AppLogger.log(logTag, error)
            showError(error)
        }
    }

    /**
     * Unlike addFragment, tab switches are not added to the back stack. For an unmatched id,
     * returning false tells the view not to show that item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        var fragment: BaseFragment? = null
        when (item.itemId) {
            R.id.navigation_home -> fragment = HomeFragment()
            R.id.navigation_whats_new -> fragment = WhatsNewFragment()
            R.id.navigation_int_trade -> fragment = InternationalTradeFragment()
            R.id.navigation_trade_statistics -> fragment = TradeStatisticsFragment()
            R.id.navigation_menu -> fragment = MenuFragment()
        }

        if (fragment != null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.fmMainTab, fragment)
            ft.commit()
            return true
        }

        return false
    }

    override fun onResponse(requestCode: Int, message: String?) {
        try {
            // A message that is not valid JSON throws and is caught below, which dismisses
            // progress.
            val jsonObject = JSONObject(message)
            if(requestCode == webContentRequestCode) {
                if (jsonObject.getInt("status") == 200) {
                    // The raw response string is stored unchanged, and progress stays up while the
                    // second request runs.
                    prefs!!.edit().putString("web_content", message).apply()
                    this.fetchDivisionMenu()
                }else{
                    dismissProgress()
                    val error = jsonObject.getString("message")
                    showMessage(error)
                }
            }else if(requestCode == divisionMenuRequestCode) {
                if (jsonObject.getInt("status") == 200) {
                    prefs!!.edit().putString("division_menu", message).apply()
                    val navView = findViewById<BottomNavigationView>(ViewIds.bottomMain)
                    // Setting selectedItemId invokes onNavigationItemSelected, registered in
                    // onCreate, which shows HomeFragment.
                    navView.selectedItemId = R.id.navigation_home
                    Handler().postDelayed(
                        { dismissProgress() }, 1000L
                    )
                }else{
                    dismissProgress()
                    val error = jsonObject.getString("message")
                    showMessage(error)
                }
            }
        } catch (e: Exception) {
            dismissProgress()
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bottom_tab)

        // Both extras are read only when "grievance_number" exists; "fromPush" defaults to false,
        // and a null grievance value throws on the !!.
        if (intent.hasExtra("grievance_number")) {
            grievanceNumber = intent.extras?.getString("grievance_number")!!
            openFromPush = intent.extras?.getBoolean("fromPush", false)!!
        }

        // prefs must be set here, before the language check and the later !! uses.
        PrefManager.getInstance(this)?.let {
            prefs = it.prefs
        }

        showProgress()
        try {
            webContentRequestCode = RequestCodes.nextCode()
            val call: Call<Any>? = if (prefs?.getString("language", "English") == "हिन्दी") ServiceGenerator.getWebAPI(this, false)!!.getHindiWebContentData() else ServiceGenerator.getWebAPI(this, false)!!.getWebContentData()
            ServiceGenerator.callAPI(this, call!!, webContentRequestCode, this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            dismissProgress()
        }

        val navView = findViewById<BottomNavigationView>(ViewIds.bottomMain)
        navView.setOnNavigationItemSelectedListener(this)
        // The flag is cleared before navigating. "isOpenDetail" is saved as true, and the
        // grievance number is forwarded with "isOpen".
        if (openFromPush) {
            openFromPush = false
            val intent = Intent(this, GrievanceListActivity::class.java)
            prefs!!.edit().putBoolean("isOpenDetail", true).apply()
            intent.putExtra("grievance_number", grievanceNumber)
            intent.putExtra("isOpen", true)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        // The device id is saved only once. Without READ_PHONE_STATE, that permission is requested
        // with a PermissionCallback for this activity.
        if (Utils.isEmptyString(prefs!!.getString("AndroidID", ""))) {
            if (hasAllPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE))) {
                prefs!!.edit().putString("AndroidID", Utils.getDeviceId(this)).apply()
            } else {
                requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE),
                    PermissionCallback(this), "storage")
            }
        }
    }
}
