/*
 * Shows a feedback form with a text box and a rating bar and exchanges it with the server. When
 * the view is created, it asks for the user's existing feedback under a load request code.
 * Pressing submit sends the trimmed text and the rating under a submit request code. Both calls
 * report back through onResponse and onFailure, which tell the replies apart by comparing reqCode
 * with the two stored codes. A successful load fills the form and disables it. A successful submit
 * shows a dialog whose OK button pops the back stack.
 */
package com.solsavan.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import app.listener.ResultCallback
import app.listener.ViewClickListener
import app.menu.MinimumRatingListener
import app.util.AppLogger
import app.util.DialogFactory
import app.util.PrefManager
import app.util.RequestCodes
import app.util.Utils
import com.solsavan.activity.BottomTabActivity
import com.solsavan.base.BasePermissionFragment
import com.solsavan.network.ServiceGenerator
import com.solsavan.requestmodel.AppFeedbackRequest
import com.solsavan.requestmodel.LogoutRequest
import com.nic.moc.R
import org.json.JSONObject

class FeedbackFragment : BasePermissionFragment(), View.OnClickListener, ResultCallback {

    private var preferences: SharedPreferences? = null
    private lateinit var rootView: View
    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime milliseconds, used by
     * onClick to drop repeated taps.
     */
    private var lastClickTime: Long = 0
    private val logTag = FeedbackFragment::class.java.simpleName

    /**
     * Placeholder request codes that are replaced by RequestCodes.nextCode() just before each
     * call, so onResponse can route each reply to the load branch or the submit branch.
     */
    private var submitRequestCode:Int=-1
    private var loadRequestCode: Int=-2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when no context is attached; the later preferences!! then throws inside the
        // try blocks, and the catch hides the loader.
        preferences = context?.let { PrefManager.getInstance(it)?.getPrefs() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false)
        rootView.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.feedback)
        rootView.findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
        val paramTitle = rootView.findViewById<TextView>(R.id.tvTitle).layoutParams as RelativeLayout.LayoutParams
        paramTitle.leftMargin = resources.getDimension(R.dimen.margin_56).toInt()
        paramTitle.rightMargin = resources.getDimension(R.dimen.margin_56).toInt()
        rootView.findViewById<TextView>(R.id.tvTitle).layoutParams = paramTitle

        rootView.findViewById<AppCompatRatingBar>(R.id.rationBar).onRatingBarChangeListener = MinimumRatingListener()


        rootView.findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btnSubmit).setOnClickListener(this)


        // The loader stays up until onResponse, onFailure or the catch below hides it.
        showLoader()


        // Load any feedback the user has already given
        try {
            val uploadRequest = LogoutRequest()
            // The user id comes from preferences and defaults to an empty string when missing;
            // LogoutRequest is used here only to carry that id.
            uploadRequest.userId = preferences!!.getString("userId", "").toString()
            val call = ServiceGenerator.getAPI(requireContext(), true)!!.getFeedback(uploadRequest)
            // The code is stored before callAPI so that a reply arriving at any point finds a code
            // to match.
            loadRequestCode = RequestCodes.nextCode()
            ServiceGenerator.callAPI(requireContext(), call!!, loadRequestCode, this)
        } catch (e: Exception) {
            e.printStackTrace()
            hideLoader()
        }


        return rootView
    }

    /**
     * The loader is always hidden; the message is logged and shown only when it is non-null.
     */
    override fun onFailure(reqCode: Int, result: String?) {
        hideLoader()

        result?.let {
            AppLogger.log(logTag, it)
            showMessage(it)
        }

    }

    /**
     * The loader is hidden before parsing. A null message or malformed JSON throws, the catch
     * prints it, and nothing is shown to the user.
     */
    override fun onResponse(reqCode: Int, message: String?) {
        hideLoader()
        try {

            val jsonObject = JSONObject(message!!)

            if(reqCode==submitRequestCode)
            {
                // Only status 200 counts as success. Any other status shows the server's message
                // as a warning, and the form stays editable for a retry.
                if (jsonObject.getInt("status") == 200) {
                    DialogFactory.showVerifyDialog(
                        requireContext(),
                        "",
                        jsonObject.getString("message"),
                        false,false,getString(R.string.ok),"",object :ViewClickListener{
                            override fun onClick(view: View) {
                                (activity as BottomTabActivity).supportFragmentManager.popBackStack() // go back
                            }
                        }
                    )
                } else {
                    showWarning(jsonObject.getString("message"))
                }
            }
            else if(reqCode==loadRequestCode&&jsonObject.getInt("status")==200)
            {
                // Feedback was already given: show it read-only
                val dataObject=jsonObject.getJSONObject("response")
                // This runs only when the load reply has status 200; other statuses leave the form
                // empty and editable. For example, a rating of 4 becomes 4.0f on the bar.
                rootView.findViewById<EditText>(R.id.edtFeedbackDescription).setText(dataObject.getString("feedback"))
                rootView.findViewById<AppCompatRatingBar>(R.id.rationBar).rating=dataObject.getInt("rating").toFloat()

                // Disabling the text box, the rating bar and the submit button together leaves the
                // form read-only, so existing feedback cannot be sent again.
                rootView.findViewById<EditText>(R.id.edtFeedbackDescription).isEnabled=false
                rootView.findViewById<AppCompatRatingBar>(R.id.rationBar).isEnabled=false
                rootView.findViewById<Button>(R.id.btnSubmit).isEnabled=false


            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(view: View?) {
        // Ignore clicks that come within a second of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            // The window counts from the last accepted click, because rejected clicks return
            // before lastClickTime is updated. For example, with an accepted click at 5000 ms, a
            // tap at 5600 ms is dropped and a tap at 6000 ms is accepted.
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        when (view?.id) {
            // Requires the host activity to be BottomTabActivity; the cast throws otherwise.
            R.id.ivBack -> {
                (activity as BottomTabActivity).supportFragmentManager.popBackStack() // go back
            }
            R.id.btnSubmit -> {

                // The text is trimmed before the check, so input made only of whitespace counts as
                // empty and leads to the warning below.
                if (!Utils.isEmptyString(rootView.findViewById<EditText>(R.id.edtFeedbackDescription).text.toString().trim())) {


                    showLoader()
                    try {
                        val uploadRequest = AppFeedbackRequest()
                        uploadRequest.userId = preferences!!.getString("userId", "").toString()
                        uploadRequest.feedback = rootView.findViewById<EditText>(R.id.edtFeedbackDescription).text.toString().trim()
                        // toInt truncates the float rating, so a value of 3.5 is sent as 3.
                        uploadRequest.rating = rootView.findViewById<AppCompatRatingBar>(R.id.rationBar).rating.toInt()
                        val call = ServiceGenerator.getAPI(requireContext(), true)!!.appFeedback(uploadRequest)
                        // Each submit takes a fresh code. A late reply carrying an older code
                        // matches neither branch in onResponse and only hides the loader.
                        submitRequestCode = RequestCodes.nextCode()
                        ServiceGenerator.callAPI(requireContext(), call!!, submitRequestCode, this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        hideLoader()
                    }
                } else {

                    showWarning(getString(R.string.enter_feedback))


                }

            }

        }
    }
}
