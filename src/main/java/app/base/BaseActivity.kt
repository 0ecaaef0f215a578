/*
 * Gives activities shared setup: onCreate reads preferences through PrefManager, applies the saved
 * language, locks portrait below Android O and initialises a CommonDataViewModel. setupToolbar
 * stores the action bar that setupBackNavigation needs, and the title overrides write to the
 * toolbar's tvTitle. Error and message dialogs share one errorDialog slot, while showProgress and
 * dismissProgress manage progressDialog.
 */
package app.base

import android.accounts.NetworkErrorException
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ViewIds
import app.cache.CommonDataViewModel
import app.dialog.ProgressDialog
import app.util.DialogFactory
import app.util.PrefManager
import app.util.Utils
import com.nic.moc.R
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import org.json.JSONObject
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * A Common base activity with shared dialog, toolbar and title handling
 */
@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    private val TAG = BaseActivity::class.java.simpleName
    var progressDialog: ProgressDialog? = null
    private var errorDialog: Dialog? = null
    @JvmField var prefs: SharedPreferences? = null
    var actionBar: ActionBar? = null
    @JvmField var viewModel: CommonDataViewModel? = null
    private val viewCache = HashMap<Int, View?>()

    /**
     * getOrPut treats a stored null as absent, so ids that aren't found are searched again on
     * every call; found views are looked up only once.
     */
    open fun findViewCached(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }
    
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Creates the singleton on first use so that prefs can be read below.
        if (PrefManager.instance == null) {
            PrefManager.newInstance(this)
        }
        prefs = (PrefManager.instance as PrefManager).prefs
        // Applied right after super.onCreate, before anything a subclass does next; English is
        // used when no language is stored.
        Utils.setAppLocale(this@BaseActivity, prefs!!.getString("language", "English").toString())

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The ViewModel outlives configuration changes, so when a rotation recreates the activity,
        // initRepository runs again on the same instance.
        viewModel=ViewModelProvider(this).get(CommonDataViewModel::class.java)
        viewModel!!.initRepository()
    }

    /**
     * Dismiss progress dialog if it's showing
     */
    fun dismissProgress() {
        // Keeps the reference after dismissing; any exception is printed and swallowed.
        try {
            if (progressDialog == null) {
                return
            }
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows an error dialog; network errors are shown as the no-internet message,
     * anything else as the generic server error
     *
     * @param message error text to be checked
     */
    fun showError(message: String) {
        var str = message
        // These are fully qualified exception class names. A message such as
        // "java.net.UnknownHostException: Unable to resolve host" contains one of them and is
        // treated as a connectivity error.
        val errorList = mutableListOf(
            SocketTimeoutException::class.java.name,
            UnknownHostException::class.java.name,
            NetworkErrorException::class.java.name,
            SSLException::class.java.name,
            SSLPeerUnverifiedException::class.java.name,
            JSONException::class.java.name,
            ConnectException::class.java.name,
            SocketException::class.java.name,
            ConnectTimeoutException::class.java.name
        )


        // Matches either the exact no_internet text or any message containing one of the names
        // above. For example, "HTTP 500" matches neither and falls to the else branch.
        if (str == getString(R.string.no_internet) || errorList.any { str.contains(it) }) {

            str = getString(R.string.no_internet)
        } else {
            // Any other message is not shown itself. The text becomes generic_server_error, using
            // its "message" field when that resource parses as a JSON object (empty if the field
            // is absent), and the raw resource text otherwise.
            val response = getString(R.string.generic_server_error)

            try {
                val jsonObject1 = JSONObject(response)
                str = jsonObject1.optString("message")
            }catch (e:Exception){
                str = response
            }
        }
        // A showing dialog is dismissed before the new one replaces it, so only one is tracked.
        if (errorDialog != null && errorDialog!!.isShowing) {
            errorDialog!!.dismiss()
        }
        errorDialog = DialogFactory.showMessageDialog(this@BaseActivity, "", str, false)
    }

    /**
     * Shows a message dialog if the message is not empty
     *
     * @param message string message to be displayed
     */
    fun showMessage(message: String) {
        // An empty message shows nothing and leaves any current dialog open.
        if (!TextUtils.isEmpty(message)) {
            if (errorDialog != null && errorDialog!!.isShowing) {
                errorDialog!!.dismiss()
            }
            errorDialog = DialogFactory.showMessageDialog(this@BaseActivity, "", message, false)
        }


    }

    /**
     * Setup a toolbar for activity
     */
    fun setupToolbar(title: String) {
        // Needs toolbar and tvTitle in the layout; any failure is printed and swallowed, which can
        // leave the setup half done.
        try {
            val mToolbar: Toolbar = findViewById(ViewIds.toolbar)
            setSupportActionBar(mToolbar)
            findViewById<TextView>(ViewIds.tvTitle).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.txt_bold
                )
            )
            // Stored for setupBackNavigation, which does nothing until this has run.
            actionBar = supportActionBar
            if (actionBar != null) {
                actionBar!!.setDisplayShowHomeEnabled(false)
                actionBar!!.setDisplayShowTitleEnabled(false)
                actionBar!!.setDisplayHomeAsUpEnabled(true)
                // The built-in title is hidden, so the text goes to tvTitle through the setTitle
                // override; an empty title leaves tvTitle as it is.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Configures the action bar's back navigation
     */
    fun setupBackNavigation(isActionBarVisible: Boolean) {
        // The ic_back indicator is always set, while the flag toggles the up arrow, home, custom
        // view and logo together.
        if (actionBar != null) {
            actionBar!!.setDisplayShowCustomEnabled(isActionBarVisible)
            actionBar!!.setDisplayShowTitleEnabled(false)
            actionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)
            actionBar!!.setDisplayHomeAsUpEnabled(isActionBarVisible)
            actionBar!!.setDisplayShowHomeEnabled(isActionBarVisible)
            actionBar!!.setDisplayShowCustomEnabled(isActionBarVisible)
            actionBar!!.setDisplayUseLogoEnabled(isActionBarVisible)

        }

    }

    /**
     * Shows a new progress dialog, dismissing any previous one
     */
    fun showProgress() {
        // Dismissing first leaves only the newest dialog in progressDialog for dismissProgress to
        // reach.
        try {
            dismissProgress()

            progressDialog = ProgressDialog(this@BaseActivity)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     *   [Overridden method]  To make back arrow work as the back button
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow reports android.R.id.home, which is routed to onBackPressed and consumed.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * [Overridden method] To show the title in the toolbar's title view when present
     */
    override fun setTitle(title: Int) {
        if (findViewById<TextView>(ViewIds.tvTitle) != null) {
            findViewById<TextView>(ViewIds.tvTitle).setText(title)
        }
        super.setTitle(title)
    }

    /**
     * [Overridden method] To show the title in the toolbar's title view and adjust its margins
     */
    override fun setTitle(title: CharSequence) {
        // tvTitle's parent must supply RelativeLayout params or this cast throws; margin_56 is
        // then set on both sides.
        val txtParams: RelativeLayout.LayoutParams? =
            findViewById<TextView>(ViewIds.tvTitle)?.getLayoutParams() as RelativeLayout.LayoutParams?
        txtParams?.leftMargin = resources.getDimension(R.dimen.margin_56).toInt()
        txtParams?.rightMargin = resources.getDimension(R.dimen.margin_56).toInt()

        if (findViewById<TextView>(ViewIds.tvTitle) != null) {
            findViewById<TextView>(ViewIds.tvTitle).setText(title)

        } else {
            txtParams?.leftMargin = resources.getDimension(R.dimen.margin_15).toInt()
            txtParams?.rightMargin = resources.getDimension(R.dimen.margin_15).toInt()
        }

        findViewById<TextView>(ViewIds.tvTitle)?.setLayoutParams(txtParams)
        super.setTitle(title)
    }
}
