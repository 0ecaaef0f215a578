/*
 * Runs the screen where a user either starts a new grievance after accepting terms, or tracks an
 * existing one by grievance number and OTP. On creation it asks the server for the country list to
 * fill the country-code spinner, and it blanks any stored user identity. Button clicks build
 * request objects, send them through ServiceGenerator and store a fresh request code for each
 * call. Every reply returns to onResponse or onFailure, which route by those stored codes. A
 * successful OTP generation starts a ten-minute countdown and locks the inputs, while a successful
 * verify or track saves the returned user data and replaces this screen with the grievance list.
 */
package com.solsavan.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.os.ConfigurationCompat
import app.base.BaseActivity
import app.complaint.model.CommonResponse
import app.complaint.model.CountryArray
import app.complaint.model.CountryData
import app.listener.ResultCallback
import app.listener.ViewClickListener
import app.listeners.EmailClearWatcher
import app.listeners.MobileClearWatcher
import app.listeners.OtpCountDownTimer
import app.util.AppLogger
import app.util.DialogFactory
import app.util.PrefManager
import app.util.RequestCodes
import app.util.SecurePrefs
import app.util.Utils
import com.google.gson.Gson
import com.solsavan.network.ServiceGenerator
import com.solsavan.requestmodel.GenerateOTPRequest
import com.solsavan.requestmodel.GeoDataRequest
import com.solsavan.requestmodel.TrackGrievancRequest
import com.solsavan.requestmodel.VerifyOTPRequest
import com.nic.moc.R
import kotlinx.android.synthetic.main.activity_grievance_landing.*
import org.json.JSONObject

/**
 * Serves as its own click listener and network result callback, so every button click enters
 * onClick and every API reply enters onResponse or onFailure.
 */
class GrievanceLandingActivity : BaseActivity(), View.OnClickListener, ResultCallback {

    /**
     * Elapsed-realtime of the last accepted click; onClick uses it to drop taps that arrive within
     * one second of that click.
     */
    private var lastClickTime = 0L
    /**
     * Seconds the OTP countdown was started with; it is set to 600 on each successful OTP
     * generation and exposed as a plain field.
     */
    @JvmField var remainingSeconds = 0L
    /**
     * Holds the running countdown so a later generation and onDestroy can cancel it; it stays null
     * until the first OTP is generated.
     */
    private var countDownTimer: OtpCountDownTimer? = null
    private val logTag = GrievanceLandingActivity::class.simpleName.toString()
    /**
     * Request code passed to startActivityForResult for AddGrievanceActivity and checked again in
     * onActivityResult.
     */
    private val addGrievanceRequestCode = 152
    /**
     * These start as distinct negative values until the first call of each kind replaces them with
     * RequestCodes.nextCode(). onResponse compares a reply's code against these fields, so each
     * field holds only the latest call's code.
     */
    private var generateOtpRequestCode = -1
    private var verifyOtpRequestCode = -2
    private var trackRequestCode = -3
    private var geoRequestCode = -4
    private val handler = Handler()
    /**
     * Filled by the geo reply, then searched by spinner text to turn the selected country code
     * into a countryId for OTP requests.
     */
    private var countryDataList: ArrayList<CountryData> = ArrayList()
    /**
     * Parsed in onCreate from the commonData preference; the add-grievance dialog shows its terms
     * text.
     */
    private var commonResponse: CommonResponse = CommonResponse()
    private var securePrefs: SecurePrefs? = null
    /**
     * Backing list for the spinner adapter, rebuilt from countryDataList each time a geo reply
     * arrives.
     */
    private val countryNames = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grievance_landing)
        setupToolbar(getString(R.string.track_your_grievance_title))
        securePrefs = PrefManager.getInstance(this).securePrefs
        setupBackNavigation(true)//Set the back button
        if (intent.hasExtra("webTitle")) {
            title = intent.extras!!.getString("webTitle").toString()
        }
        // The geo request goes out before the views are wired, so the spinner can fill while the
        // user types. If building the call throws, the progress is dismissed and the spinner stays
        // empty.
        showProgress()
        try {
            val infoRequest = GeoDataRequest()
            infoRequest.type = "1"
            infoRequest.id = ""
            val api = ServiceGenerator.getAPI(this, true)
            val call = api!!.getGeoData(infoRequest)
            geoRequestCode = RequestCodes.nextCode()
            ServiceGenerator.callAPI(this, call!!, geoRequestCode, this)
        } catch (e: Exception) {
            e.printStackTrace()
            dismissProgress()
        }
        // Reads commonData stored outside this screen; the terms text in the add-grievance dialog
        // comes only from this parse.
        commonResponse = Gson().fromJson(prefs!!.getString("commonData", ""), CommonResponse::class.java)
        //Clear user data
        prefs!!.edit().putString("userId", "").apply()
        prefs!!.edit().putString("email", "").apply()
        prefs!!.edit().putString("mobile", "").apply()
        prefs!!.edit().putString("country_code", "").apply()

        btnAddGrievance.setOnClickListener(this)
        btnGenerateOTP.setOnClickListener(this)
        btnVerifyOTP.setOnClickListener(this)
        tvResendOTP.setOnClickListener(this)
        btnTrackGrievance.setOnClickListener(this)
        edtYourMobileNumber.addTextChangedListener(EmailClearWatcher(this))
        edtEmail.addTextChangedListener(MobileClearWatcher(this))
    }

    override fun onClick(v: View?) {
        // Example: with lastClickTime 5000, a click at 5600 is dropped (600 < 1000) and does not
        // move lastClickTime. A click at 6100 is then accepted (1100 ≥ 1000).
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnAddGrievance -> {
                // isHindi is true only when the stored language equals the fixed escaped string. A
                // missing preference defaults to English, which selects the plain tnc text.
                val isHindi = prefs!!.getString("language", "English").equals("\u0939\u093f\u0928\u094d\u0926\u0940")
                // Accept blanks the stored identity again and opens AddGrievanceActivity for a
                // result; decline goes to LandingClickListener.
                DialogFactory.showTncDialog(
                    this@GrievanceLandingActivity,
                    getString(R.string.terms_and_conditions), (if(isHindi) commonResponse.commonData.tncHindi else commonResponse.commonData.tnc), false, getString(R.string.accept), getString(R.string.decline), object : ViewClickListener {
                        override fun onClick(v: View) {
                            prefs!!.edit().putString("userId", "").apply()
                            prefs!!.edit().putString("email", "").apply()
                            prefs!!.edit().putString("mobile", "").apply()
                            prefs!!.edit().putString("country_code", "").apply()

                            val intent = Intent(this@GrievanceLandingActivity, AddGrievanceActivity::class.java)
                            startActivityForResult(intent, addGrievanceRequestCode)
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        }
                    }, LandingClickListener( )
                )
            }
            
            R.id.btnGenerateOTP -> {
                // Checks run in order: a grievance number is required, at least one of email or
                // mobile is required, and an email, if given, must be valid. Only after these does
                // the mobile check decide.
                if (Utils.isEmptyString(edtGrievanceNumber.text.toString().trim())) {
                    showMessage(getString(R.string.valid_enter_grievance_number))
                } else if (Utils.isEmptyString(edtEmail.text.toString().trim()) && Utils.isEmptyString(edtYourMobileNumber.text.toString().trim())) {
                    showMessage(getString(R.string.error_mobile_number_or_email))
                } else if (!Utils.isEmptyString(edtEmail.text.toString().trim()) && !Utils.isValidEmail(edtEmail.text.toString().trim())) {
                    showMessage(getString(R.string.valid_email))
                } else {
                    // An empty mobile means the email already passed the checks above, so the OTP
                    // is requested by email.
                    if (edtYourMobileNumber.text.toString().trim().isEmpty()) {
                        requestOtp(0)
                    } else if (Utils.isValidPhone(edtYourMobileNumber.text.toString().trim())) {
                        requestOtp(0)
                    } else if (edtYourMobileNumber.text.toString().trim().startsWith("8") && edtYourMobileNumber.text.toString().trim().startsWith("9")) {
                        requestOtp(0)
                    } else {
                        showMessage(getString(R.string.error_valid_mobile_number))
                    }
                }
            }

            R.id.tvResendOTP -> {
                // Clears the old OTP text so a stale entry is not verified against the resent
                // code. Resend skips the field checks done for generation and reuses whatever the
                // locked fields hold.
                edtEnterOTP.text.clear()
                requestOtp(1)
            }

            R.id.btnVerifyOTP -> {
                if (Utils.isEmptyString(edtEnterOTP.text.toString().trim())) {
                    showMessage(getString(R.string.valid_enter_otp))
                } else {
                    showProgress()
                    try {
                        val verifyOTPRequest = VerifyOTPRequest()
                        verifyOTPRequest.email = edtEmail.text.toString().trim()
                        // Email wins when both fields are filled. With an email, the code goes in
                        // otpEmail with otpFor 1; otherwise it goes in otp with otpFor 2 and
                        // otpEmail is blank.
                        if (edtEmail.text.toString().trim().isEmpty()) { // 1 for email, 2 for mobile number
                            verifyOTPRequest.otpFor = 2
                            verifyOTPRequest.otp = edtEnterOTP.text.toString().trim()
                            verifyOTPRequest.otpEmail = ""
                        } else {
                            verifyOTPRequest.otpFor = 1
                            verifyOTPRequest.otp = ""
                            verifyOTPRequest.otpEmail = edtEnterOTP.text.toString().trim()
                        }
                        verifyOTPRequest.grievance = edtGrievanceNumber.text.toString().trim()//Grievance Number
                        verifyOTPRequest.contact = edtYourMobileNumber.text.toString().trim()

                        // Keeps the countryId of the last entry whose code equals the spinner
                        // text. With no match, the request's country is left as constructed.
                        for (i in countryDataList.indices) {
                            if (countryDataList[i].countryCode == spnCountryCode.selectedItem.toString()) {
                                verifyOTPRequest.country =  countryDataList[i].countryId
                            }
                        }

                        val api = ServiceGenerator.getAPI(this, true)
                        val call = api!!.verifyOTP(verifyOTPRequest)
                        // The code is taken just before sending, so onResponse routes this reply
                        // to the verify branch.
                        verifyOtpRequestCode = RequestCodes.nextCode()
                        ServiceGenerator.callAPI(this, call!!, verifyOtpRequestCode, this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissProgress()
                    }
                }
            }

            // Tracking needs only a grievance number here; any OTP text present is sent along by
            // trackGrievance.
            R.id.btnTrackGrievance -> {
                if (Utils.isEmptyString(edtGrievanceNumber.text.toString().trim())) {
                    showMessage(getString(R.string.valid_enter_grievance_number))
                } else {
                    //call track grievance API
                    trackGrievance()
                }
            }

            else -> {
                AppLogger.log(logTag, "View can't found")
            }
        }
    }

    /**
     * resend is forwarded unchanged as the request's resend flag, and otpFor follows the same
     * email-first rule as verification.
     */
    private fun requestOtp(resend: Int) { //resend = 1, generate otp = 0
        showProgress()
        try {
            val generateOTPRequest = GenerateOTPRequest()
            generateOTPRequest.email = edtEmail.text.toString().trim()
            generateOTPRequest.grievance = edtGrievanceNumber.text.toString().trim()
            generateOTPRequest.contact = edtYourMobileNumber.text.toString().trim()
            if (edtEmail.text.toString().trim().isEmpty()) { // 1 for email, 2 for mobile number
                generateOTPRequest.otpFor = 2
            } else {
                generateOTPRequest.otpFor = 1
            }
            generateOTPRequest.resend = resend//0 Generate New otp 1 Resend
            for (i in countryDataList.indices) {
                if (countryDataList[i].countryCode == spnCountryCode.selectedItem.toString()) {
                    generateOTPRequest.country =  countryDataList[i].countryId
                }
            }
            val api = ServiceGenerator.getAPI(this, true)
            val call = api!!.generateOTP(generateOTPRequest)
            generateOtpRequestCode = RequestCodes.nextCode()
            // The generate branch in onResponse matches only the code stored here by the latest
            // generate or resend.
            ServiceGenerator.callAPI(this, call!!, generateOtpRequestCode, this)
        } catch (e: Exception) {
            e.printStackTrace()
            dismissProgress()
        }
    }

    /**
     * A null result only hides the progress; otherwise the text is logged and shown as an error.
     */
    override fun onFailure(requestCode: Int, result: String?) {
        dismissProgress()
        if (result != null) {
            AppLogger.log(logTag, result)
            showError(result)
        }
    }

    override fun onResponse(requestCode: Int, result: String) {
        // Progress is dismissed before parsing, so it clears even when the body is not JSON or
        // lacks status; the catch below swallows those exceptions.
        dismissProgress()
        try {
            val jsonObject = JSONObject(result)
            // A code that matches none of the stored request codes falls through every branch and
            // the reply is ignored.
            when (requestCode) {
                generateOtpRequestCode -> {
                    if (jsonObject.getInt("status") == 200) {
                        val msg = jsonObject.getString("message")
                        showMessage(msg)
                        setViewState(true, false)   //set view state
                        //start countdown timer
                        remainingSeconds = 60 * 10L// 10 minutes
                        tvTimer.visibility = View.VISIBLE
                        // Cancelling first keeps a resend from leaving two countdowns running at
                        // once.
                        countDownTimer?.cancel()
                        countDownTimer = OtpCountDownTimer(this, 1000 * remainingSeconds, 1000).apply { start() }
                        // The inputs are locked so verify and resend read the same grievance,
                        // country, mobile and email the OTP was sent for.
                        edtGrievanceNumber.isEnabled = false
                        spnCountryCode.isEnabled = false
                        edtYourMobileNumber.isEnabled = false
                        edtEmail.isEnabled = false

                        // Posted so the scroll runs after the newly shown OTP views are laid out.
                        scrollView.post(Runnable { scrollView.fullScroll(View.FOCUS_DOWN) })

                    } else {
                        val msg = jsonObject.getString("message")
                        showMessage(msg)
                    }
                }

                verifyOtpRequestCode -> {
                    if (jsonObject.getInt("status") == 200) {
                        tvTimer.visibility = View.GONE
                        setViewState(false, true)

                        // With a grievance number, a track call is sent, and
                        // saveSessionAndOpenList then finishes this screen at once. If the track
                        // reply still arrives, its isFinishing check stops a second list launch.
                        if (!Utils.isEmptyString(edtGrievanceNumber.text.toString().trim())) { //call API only when  grievance number has text
                            trackGrievance()
                        }
                        saveSessionAndOpenList(jsonObject)
                    } else {
                        val msg = jsonObject.getString("message")
                        showMessage(msg)
                    }
                }

                geoRequestCode -> {
                    if (jsonObject.getInt("status") == 200) {
                        val gson = Gson()
                        val countryArray = gson.fromJson(jsonObject.toString(), CountryArray::class.java)
                        // Entries are appended to any already held. countryNames is then rebuilt
                        // from the full list, so spinner position i always matches
                        // countryDataList[i].
                        countryDataList.addAll(countryArray.countryDataList)
                        countryNames.clear()
                        for (i in countryDataList.indices) {
                            countryNames.add(countryDataList[i].countryCode)
                        }
                        val adapter = ArrayAdapter<String>(this, R.layout.row_spinner_dropdown_text, countryNames)
                        spnCountryCode.adapter = adapter
                        // Stores the country list as encrypted JSON under countryData through the
                        // editor of securePrefs' delegate.
                        val edit = securePrefs!!.delegate.edit()
                        val countryValue = gson.toJson(countryArray.countryDataList)
                        val encrypted = countryValue?.let { securePrefs!!.encrypt(it) }
                        edit.putString("countryData", encrypted)
                        edit.apply()
                        AppLogger.log("pref", prefs!!.getString("countryData", "").toString())
                        val countryCode = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0].country
                        AppLogger.log("countryCode==>", countryCode)
                        // Selects the last entry whose shortTitle is IN; with no such entry, the
                        // spinner keeps its current selection.
                        for (i in countryDataList.indices) {
                            if (countryDataList[i].shortTitle == "IN") {
                                spnCountryCode.setSelection(i)
                            }
                        }
                    }
                }
                
                // A successful track reply saves the session and opens the list just as a verify
                // reply does; a failure only shows the server message.
                trackRequestCode -> {
                    if (jsonObject.getInt("status") == 200) {
                        saveSessionAndOpenList(jsonObject)
                    } else {
                        val msg = jsonObject.getString("message")
                        showMessage(msg)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveSessionAndOpenList(jsonObject: JSONObject) {
        // Both the verify and track replies can reach this method in one flow. Once the first one
        // has called finish(), later calls return without opening a second list.
        if (isFinishing) return // the list is already open
        val response = jsonObject.getJSONObject("response")
        AppLogger.log(logTag, "userId=> " + response.getString("userId"))
        // Each value comes from the reply's response object. A missing key throws JSONException,
        // which onResponse catches, and the keys already written stay written.
        prefs!!.edit().putString("userId", response.getString("userId")).apply()
        prefs!!.edit().putString("email", response.getString("email")).apply()
        prefs!!.edit().putString("mobile", response.getString("contact")).apply()
        // Stores the spinner's code text, not the countryId sent in requests.
        prefs!!.edit().putString("country_code", spnCountryCode.selectedItem.toString()).apply()
        prefs!!.edit().putBoolean("isOpenDetail", true).apply()

        val intent = Intent(this@GrievanceLandingActivity, GrievanceListActivity::class.java)
        val grievanceNo = edtGrievanceNumber.text.toString().trim()
        intent.putExtra("grievance_number", grievanceNo)
        intent.putExtra("isOpen", true)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        // Finishing right after startActivity leaves the list in place of this screen, so back
        // from the list does not return here.
        finish()
    }

    /**
     * Sends the grievance number, email and whatever OTP text is present; a track click before any
     * OTP sends an empty otp.
     */
    private fun trackGrievance() {
        showProgress()
        try {
            val trackGrievancRequest = TrackGrievancRequest()
            trackGrievancRequest.email = edtEmail.text.toString().trim()
            trackGrievancRequest.grievanceNo = edtGrievanceNumber.text.toString().trim()
            trackGrievancRequest.otp = edtEnterOTP.text.toString().trim()

            val api = ServiceGenerator.getAPI(this, true)
            val call = api!!.trackGrievance(trackGrievancRequest)
            trackRequestCode = RequestCodes.nextCode()
            ServiceGenerator.callAPI(this, call!!, trackRequestCode, this)
        } catch (e: Exception) {
            e.printStackTrace()
            dismissProgress()
        }
    }

    /**
     * isTrackingRespone takes priority over isOtpSent. It locks the contact inputs and OTP field
     * and shows the track button. isOtpSent alone reveals the OTP entry, resend and verify. With
     * neither flag, the screen returns to its generate state.
     */
    private fun setViewState(isOtpSent: Boolean, isTrackingRespone: Boolean) {
        if (isTrackingRespone) {
            tvTimer.visibility = View.GONE
            edtEmail.isEnabled = false
            edtEnterOTP.isEnabled = false
            edtYourMobileNumber.isEnabled = false
            spnCountryCode.isEnabled = false
            btnTrackGrievance.visibility = View.VISIBLE
            edtEnterOTP.visibility = View.VISIBLE
            tvResendOTP.visibility = View.GONE
            btnGenerateOTP.visibility = View.GONE
        } else if (isOtpSent) {
            edtEnterOTP.visibility = View.VISIBLE
            tvResendOTP.visibility = View.VISIBLE
            btnGenerateOTP.visibility = View.GONE
            btnVerifyOTP.visibility = View.VISIBLE
            // The early return keeps btnVerifyOTP visible; the other two branches fall through and
            // hide it.
            return
        } else {
            edtEnterOTP.visibility = View.GONE
            tvResendOTP.visibility = View.GONE
            tvTimer.visibility = View.GONE
            btnGenerateOTP.visibility = View.VISIBLE
        }
        btnVerifyOTP.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from AddGrievanceActivity opens the list and closes this screen;
        // cancelled or other results keep it open.
        if (resultCode == Activity.RESULT_OK && requestCode == addGrievanceRequestCode) {
            startActivity(Intent(this@GrievanceLandingActivity, GrievanceListActivity::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            finish()
        }
    }

    public override fun onDestroy() { //Destroy the Activity
        // Stops the countdown when the screen is destroyed; the ?. call skips this when no OTP was
        // ever generated.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
