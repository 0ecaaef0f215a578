/*
 * Screen for filing a grievance. The user picks what it relates to, a division and a nature of
 * complaint, then proves an email address and mobile number with one-time codes, fills in contact
 * and location details, attaches files and sends everything as one multipart upload. Dropdown data
 * comes from JSON cached in prefs, except states and cities, which are fetched from the server
 * each time a country or state is chosen. Every network call goes through ServiceGenerator.callAPI
 * with a fresh request code kept in a field. onResponse or onFailure then picks its branch by
 * comparing the returned code with those fields. The emailVerified and mobileVerified flags gate
 * submission and decide which form fields are enabled; both are seeded from prefs saved by an
 * earlier submission.
 */
package com.solsavan.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Html
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ViewIds
import app.adapter.AttachmentAdapter
import app.adapter.DivisionSpinnerAdapter
import app.base.PermissionActivity
import app.base.PermissionListener
import app.complaint.model.CityArray
import app.complaint.model.CityData
import app.complaint.model.CommonResponse
import app.complaint.model.CountryData
import app.complaint.model.DivisionData
import app.complaint.model.NatureOfComplain
import app.complaint.model.RelatedToData
import app.complaint.model.StateArray
import app.complaint.model.StateItem
import app.listener.ResultCallback
import app.listener.ViewClickListener
import app.listeners.ArrayListTypeToken
import app.listeners.BusinessTypeListener
import app.listeners.CitySelectRunnable
import app.listeners.EmailTextWatcher
import app.listeners.MobileTextWatcher
import app.util.AppLogger
import app.util.DialogFactory
import app.util.FileUtils
import app.util.RequestCodes
import app.util.Utils
import app.core.util.getFilePath
import app.compress.CompressionListener
import app.compress.CompressionOptions
import app.media.compress.VideoCompressor

import com.google.gson.Gson
import com.solsavan.models.AttachmentData
import com.solsavan.network.API
import com.solsavan.network.ServiceGenerator
import com.solsavan.requestmodel.AddGrievanceRequest
import com.solsavan.requestmodel.GenerateOTPRequest
import com.solsavan.requestmodel.GeoDataRequest
import com.solsavan.requestmodel.VerifyOTPRequest
import com.nic.moc.R

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The activity is its own click, spinner, network-result and attachment-row listener. Each
 * callback below therefore receives events from several widgets or requests and must branch on the
 * view id or the request code before doing anything.
 */
class AddGrievanceActivity : PermissionActivity(), View.OnClickListener,
    AdapterView.OnItemSelectedListener, ResultCallback,
    AttachmentAdapter.AttachmentActionListener {

    private val logTag: String = AddGrievanceActivity::class.simpleName.toString()
    /**
     * These flags track whether the two collapsible sections are open. Both start expanded, and
     * each click on the matching toggle button changes visibility first and then flips its flag.
     */
    private var firstViewExpanded = true
    private var secondViewExpanded = true

    // Lists backing the spinners and the attachment grid
    private var divisionList = ArrayList<DivisionData>()
    /**
     * Each spinner list keeps a placeholder entry at index 0, so a spinner position indexes its
     * list directly. submitGrievance reads ids through selectedItemPosition, so a list must always
     * be in the same order as the adapter titles built from it.
     */
    private var natureList = ArrayList<NatureOfComplain>()
    private var grievanceRelatedList = ArrayList<RelatedToData>()
    private var stateList = ArrayList<StateItem>()
    /**
     * cityList is a plain public field rather than a private one. After a state is chosen it holds
     * the "select" placeholder at index 0, followed by the cities appended from the latest city
     * response.
     */
    @JvmField var cityList = ArrayList<CityData>()
    /**
     * commonData is replaced in onCreate from the cached "commonData" JSON. Its related-to,
     * division and nature lists feed the first three spinners, and its division list is filtered
     * again each time the related-to choice changes.
     */
    private var commonData = CommonResponse()
    private var countryList = ArrayList<CountryData>()
    /**
     * The entries here back the attachment grid. onCreate adds one empty AttachmentData as the
     * last entry, and addAttachment always inserts in front of it, so real attachments come first
     * and that entry stays last.
     */
    private var attachmentList = ArrayList<AttachmentData>()
    private lateinit var attachmentAdapter: AttachmentAdapter
    /**
     * This URI is set only when a photo or video capture is launched. onActivityResult treats null
     * as "no capture started" and then ignores results for codes 101 and 107.
     */
    private var cameraOutputUri: Uri? = null

    /**
     * Each request code starts at a distinct negative value, and each send replaces the matching
     * field with RequestCodes.nextCode(). onResponse compares the incoming code against these
     * fields in a fixed order, so if two fields held the same value, the earlier branch would win.
     */
    private var emailOtpRequestCode = -1
    private var generateOtpRequestCode = -8
    private var mobileVerifyRequestCode = -2
    private var emailVerifyRequestCode = -3
    private var mobileOtpVerifyRequestCode = -4
    private var submitRequestCode = -5
    private var geoStateRequestCode = -6
    private var geoCityRequestCode = -7
    /**
     * createImageFile and createVideoFile fill these paths just before a capture starts, and
     * onActivityResult reads them back. They must therefore keep their values between launching
     * the camera and receiving its result.
     */
    private var imageFilePath = ""
    private var videoFilePath = ""
    private var compressedVideoPath = ""
    /**
     * This holds the elapsedRealtime of the last accepted click; onClick ignores any click less
     * than 1000 ms after it.
     */
    private var lastClickTime: Long = 0
    
    // Verification States
    @JvmField var emailVerified = false
    /**
     * Both flags must be true before submitGrievance sends anything. onCreate sets them from saved
     * prefs, validateContactVerification can clear mobileVerified, and a successful OTP
     * verification sets both.
     */
    private var mobileVerified = false
    /**
     * This is the state of the resend countdown. startResendCountdown cancels any running timer
     * before it creates a new one, so at most one timer updates the timer text at a time.
     */
    private var resendSecondsLeft: Long = 0
    private var resendTimer: CountDownTimer? = null


    /**
     * Order matters in onCreate: hints and listeners are set first, then the spinner lists are
     * built, then the values saved from earlier runs are applied. Prefilling the mobile number and
     * changing the country selection can both trigger listeners that read those lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_grievance)

        setupToolbar(getString(R.string.add_new_grievance))
        setupBackNavigation(true)

        val gson = Gson()
        // A "commonData" JSON must already be stored in prefs before this screen opens, because
        // its nested lists are read directly below with no fallback.
        commonData =
            gson.fromJson(
                prefs!!.getString("commonData", ""),
                CommonResponse::class.java
            )

        // Gson returns null for an empty string, so loginUser is null when no "loginUserData" was
        // saved; the check further down relies on this. The saved value is the AddGrievanceRequest
        // JSON written by submitGrievance, so a later visit reads back the previous submission.
        val loginUser = Gson().fromJson(
            prefs!!.getString("loginUserData", ""),
            AddGrievanceRequest::class.java
        )

        // Hints are built with Html.fromHtml in legacy mode, so any HTML markup in these string
        // resources is shown as styled text rather than as raw tags.
        findViewById<TextView>(ViewIds.lblGrievanceRelated).hint =
            Html.fromHtml(getString(R.string.grievance_related).trim(), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblDivision).hint =
            Html.fromHtml(getString(R.string.division_others_astric), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblNatureComplaint).hint =
            Html.fromHtml(getString(R.string.nature_of_complaint_astrik), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblYourName).hint =
            Html.fromHtml(getString(R.string.your_name), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblYourMobileNumber).hint =
            Html.fromHtml(getString(R.string.your_mobile_number), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblEnterEmail).hint =
            Html.fromHtml(getString(R.string.your_email_address), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblCountry).hint =
            Html.fromHtml(getString(R.string.your_country), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblState).hint =
            Html.fromHtml(getString(R.string.your_state), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblCity).hint =
            Html.fromHtml(getString(R.string.your_district), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblDescription).hint =
            Html.fromHtml(getString(R.string.grievance_description), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblYourName).hint =
            Html.fromHtml(getString(R.string.your_name), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblYourMobileNumber).hint =
            Html.fromHtml(getString(R.string.your_mobile_number), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblUpdatesNotifyOn).hint =
            Html.fromHtml(getString(R.string.updates_notify_on), Html.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(ViewIds.lblAddress).hint =
            Html.fromHtml(getString(R.string.address), Html.FROM_HTML_MODE_LEGACY)


        // Only these views are wired to onClick here. Taps on the attachment grid arrive through
        // the AttachmentActionListener methods instead.
        findViewById<TextView>(ViewIds.btnFirstExpandView).setOnClickListener(this)
        findViewById<TextView>(ViewIds.btnSecondExpandView).setOnClickListener(this)
        findViewById<Button>(ViewIds.btnEmailGenerateOTP).setOnClickListener(this)
        findViewById<Button>(ViewIds.btnEmailVerifyOTP).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tvEmailResendOTP).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.llSend).setOnClickListener(this)
        findViewById<Button>(ViewIds.btnSend).setOnClickListener(this)
        findViewById<Button>(ViewIds.btnCancel).setOnClickListener(this)

        val rgGrievanceType = findViewById<RadioGroup>(ViewIds.rgGrievanceType)
        // Checked-change events of the grievance type group are passed to BusinessTypeListener,
        // which is given this activity.
        rgGrievanceType.setOnCheckedChangeListener(
            BusinessTypeListener(
                this
            )
        )

        // - Grievance Related
        val relatedTo = RelatedToData()
        // The related-to placeholder has value 0. Any real item whose value is 1 or 2 changes the
        // division label and the placeholder text in onItemSelected.
        relatedTo.value = 0
        relatedTo.title = getString(R.string.select)
        relatedTo.titleHindi =
            getString(R.string.select)
        grievanceRelatedList.add(0, relatedTo)
        // The cached entries are copied in after the placeholder, so cached entry k ends up at
        // spinner position k + 1.
        for (i in 0 until commonData.commonData.relatedToDataList.size) {
            grievanceRelatedList.add(commonData.commonData.relatedToDataList[i])
        }
        // - Division
        val division = DivisionData()
        // The division placeholder carries id "0". That is the id sent when the user leaves the
        // division spinner on its first entry.
        division.divisionId = "0"
        division.setTitle(getString(R.string.select_division))
        divisionList.add(0, division)
        for (i in 0 until commonData.commonData.divisionDataList.size) {
            divisionList.add(commonData.commonData.divisionDataList[i])
        }

        // - Nature
        val natureOfComplain =
            NatureOfComplain()

        natureOfComplain.natureId = "0"
        natureOfComplain.title = getString(R.string.select)
        natureOfComplain.titleHindi = getString(R.string.select)
        natureList.add(0, natureOfComplain)
        for (i in 0 until commonData.commonData.natureOfComplainList.size) {
            natureList.add(commonData.commonData.natureOfComplainList[i])
        }

        // The country list is parsed only when the cached JSON is non-empty. Otherwise countryList
        // stays empty, the country code spinner has no items, and nothing can be matched by
        // country code below.
        val countryJson = prefs?.getString("countryData", "")!!
        if (countryJson.isNotEmpty()) {

            countryList = gson.fromJson(
                countryJson,
                ArrayListTypeToken().type
            )
        }
        // The system locale's country is only logged. The default country selection further down
        // comes from the "IN" match, not from this value.
        val currentLocale: Locale =
            ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
        val countryCode = currentLocale.country

        AppLogger.log("countryCode==>", countryCode)

        val grievanceRelatedTitles: ArrayList<String> = ArrayList()
        // Hindi titles are used only when the saved language name contains the Hindi label. Only
        // this spinner is localised; the division and nature titles below always use the title
        // field.
        for (i in grievanceRelatedList.indices) {

            grievanceRelatedTitles.add(
                if (prefs!!.getString("language", "English")!!
                        .contains("हिन्दी")
                ) grievanceRelatedList[i].titleHindi else grievanceRelatedList[i].title
            )
        }

        val divisionTitles: ArrayList<String> =
            ArrayList()
        for (i in divisionList.indices)
            divisionTitles.add(divisionList[i].title)
        val natureTitles: ArrayList<String> =
            ArrayList()
        for (i in natureList.indices)
            natureTitles.add(natureList[i].title)
        // The country code list is refilled from countryList in the same order, so spinner
        // position i is always country i.
        countryCodes.clear()
        for (i in countryList.indices)
            countryCodes.add(countryList[i].countryCode)

        // stateList and cityList are still empty at this point, so these loops leave stateNames
        // and cityNames empty until a geo response refills them.
        stateNames.clear()
        for (i in stateList.indices)
            stateNames.add(stateList[i].title)

        cityNames.clear()
        for (i in cityList.indices)
            cityNames.add(cityList[i].title)

        // SPINNER Grievance Related
        val adapterGrievanceRelated =
            DivisionSpinnerAdapter(
                this, R.layout.row_spinner_text,
                grievanceRelatedTitles
            )
        // Each spinner gets this activity as its selection listener. Setting an adapter can fire
        // an initial selection, so onItemSelected may run for position 0 while onCreate is still
        // in progress.
        adapterGrievanceRelated.setDropDownViewResource(R.layout.row_spinner_dropdown_text)
        findViewById<Spinner>(ViewIds.spnGrievanceRelated).adapter = adapterGrievanceRelated
        findViewById<Spinner>(ViewIds.spnGrievanceRelated).onItemSelectedListener = this

        //SPINNER Division
        val adapterDivision: ArrayAdapter<String?> =
            DivisionSpinnerAdapter(
                this, R.layout.row_spinner_text,
                divisionTitles
            )
        adapterDivision.setDropDownViewResource(R.layout.row_spinner_dropdown_text)
        findViewById<Spinner>(ViewIds.spnDivision).adapter = adapterDivision
        findViewById<Spinner>(ViewIds.spnDivision).onItemSelectedListener = this
        // SPINNER Nature Complain
        val adapterNature =
            DivisionSpinnerAdapter(
                this, android.R.layout.select_dialog_item,
                natureTitles
            )
        // The nature spinner uses the platform's select_dialog_item layout for its closed view,
        // unlike the others, but the same dropdown row layout.
        adapterNature.setDropDownViewResource(R.layout.row_spinner_dropdown_text)
        findViewById<Spinner>(ViewIds.spnNatureComplaint).adapter = adapterNature
        findViewById<Spinner>(ViewIds.spnNatureComplaint).onItemSelectedListener = this

        // SPINNER Country codes
        val adapterCountryCode: ArrayAdapter<String> =
            ArrayAdapter(
                this,
                R.layout.row_spinner_dropdown_text,
                countryCodes
            )
        // The country spinner lists countryCode strings. Later code resolves a selection back to a
        // country by comparing the selected text with countryCode, so duplicate codes resolve to
        // the last matching country in requestOtp, verify and submit.
        findViewById<Spinner>(ViewIds.spnCountryCode).adapter = adapterCountryCode
        findViewById<Spinner>(ViewIds.spnCountryCode).onItemSelectedListener = this

        // There is no break, so if several countries have shortTitle "IN", the last one ends up
        // selected. This selection also triggers the country branch of onItemSelected, which asks
        // the server for that country's states.
        for (i in countryList.indices) {
            if (countryList[i].shortTitle == "IN") {

                findViewById<Spinner>(ViewIds.spnCountryCode).setSelection(i)
            }
        }
        // This fills the state spinner with the "select" placeholder so that it has an item before
        // any state response arrives.
        populateStateSpinner("")

        // This empty entry is the trailing add-button item that addAttachment keeps at the end.
        // The grid shows two attachments per row.
        attachmentList.add(AttachmentData())
        findViewById<RecyclerView>(ViewIds.rvAttachment).layoutManager = GridLayoutManager(this, 2)
        attachmentAdapter = AttachmentAdapter(attachmentList, this, this, true)
        findViewById<RecyclerView>(ViewIds.rvAttachment).adapter = attachmentAdapter

        // Pre-populate from prefs
        if (!Utils.isEmptyString(prefs!!.getString("email", ""))) {

            // A saved email counts as already verified, because prefs only hold one after a
            // previous submission.
            findViewById<EditText>(ViewIds.edtEnterEmail).setText(prefs!!.getString("email", ""))
            emailVerified = true

        }

        if (!Utils.isEmptyString(prefs!!.getString("mobile", ""))) {
            findViewById<EditText>(ViewIds.edtYourMobileNumber).setText(
                prefs!!.getString(
                    "mobile",
                    ""
                )
            )
            // The mobile number counts as verified only if the saved country_code matches some
            // country's code. If countryList is empty or the code is unknown, savedCountryIndex
            // stays -1 and mobileVerified is false.
            var savedCountryIndex = -1
            for (i in countryList.indices) {
                if (countryList[i].countryCode == prefs!!.getString("country_code", "")) {
                    findViewById<Spinner>(ViewIds.spnCountryCode).setSelection(i)
                    savedCountryIndex = i
                }
            }
            mobileVerified = savedCountryIndex != -1
        }

        // Verification Icon Visibility
        findViewById<ImageView>(ViewIds.ivEmailVerify).visibility = if (emailVerified) View.VISIBLE else View.GONE
        // The icon and button states mirror the two flags. The generate-OTP button is hidden only
        // when the email is already verified.
        findViewById<ImageView>(ViewIds.ivMobileVerify).visibility = if (mobileVerified) View.VISIBLE else View.GONE
        findViewById<Button>(ViewIds.btnEmailGenerateOTP).visibility = if (!emailVerified) View.VISIBLE else View.GONE
        // The name, business, state, city, address and nature inputs stay disabled until both
        // contacts are verified, so the user must finish OTP before filling them.
        if (mobileVerified && emailVerified) {
            findViewById<EditText>(ViewIds.edtBusinessName).isEnabled = true
            findViewById<EditText>(ViewIds.edtYourName).isEnabled = true
            findViewById<Spinner>(ViewIds.spnState).isEnabled = true
            findViewById<Spinner>(ViewIds.spnCity).isEnabled = true
            findViewById<EditText>(ViewIds.edtAddress).isEnabled = true
            findViewById<Spinner>(ViewIds.spnNatureComplaint).isEnabled = true

        } else {
            findViewById<EditText>(ViewIds.edtBusinessName).isEnabled = false
            findViewById<EditText>(ViewIds.edtYourName).isEnabled = false
            findViewById<Spinner>(ViewIds.spnState).isEnabled = false
            findViewById<Spinner>(ViewIds.spnCity).isEnabled = false
            findViewById<EditText>(ViewIds.edtAddress).isEnabled = false
            findViewById<Spinner>(ViewIds.spnNatureComplaint).isEnabled = false

        }


        // The watchers are attached after the prefilled text is set, so the setText calls above do
        // not pass through them; the setText calls in the loginUser block below do.
        findViewById<EditText>(ViewIds.edtEnterEmail).addTextChangedListener(EmailTextWatcher(this))
        findViewById<EditText>(ViewIds.edtYourMobileNumber).addTextChangedListener(
            MobileTextWatcher(this)
        )


        // The form is prefilled from the previous submission. The country is matched by countryId,
        // not by code, and the state list is reset to the placeholder for that country before a
        // state is looked up.
        if (loginUser != null) {
            findViewById<EditText>(ViewIds.edtYourName).setText(loginUser.userName)
            findViewById<EditText>(ViewIds.edtYourMobileNumber).setText(loginUser.contactNo)
            findViewById<EditText>(ViewIds.edtBusinessName).setText(loginUser.businessName)
            for (i in countryList.indices) {
                if (countryList[i].countryId == loginUser.country) {
                    findViewById<Spinner>(ViewIds.spnCountryCode).setSelection(i)
                    stateList.clear()
                    populateStateSpinner(countryList[i].countryId)
                    break
                }
            }
            // The state is matched against stateList as it stands right now, before any state
            // response for the chosen country has been handled, so only entries already in the
            // list can match.
            for (i in stateList.indices) {
                if (stateList[i].stateId == loginUser.state) {
                    findViewById<Spinner>(ViewIds.spnState).setSelection(i)
                    break
                }
            }
            // City selection is deferred by 1000 ms on the main thread through a runnable that
            // receives this activity and the saved request.
            Handler().postDelayed(CitySelectRunnable(this, loginUser), 1000)
        }
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
    }

    /**
     * These lists are initialised in the constructor, before onCreate runs, even though they are
     * declared after it. The ArrayAdapters built on them in onCreate and onResponse share these
     * exact instances.
     */
    private val countryCodes: ArrayList<String> =
        ArrayList()
    private val stateNames: ArrayList<String> =
        ArrayList()
    private val cityNames: ArrayList<String> =
        ArrayList()


    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("Not yet implemented")
    }

    /**
     * Selections from all six spinners arrive here, told apart by the parent's id. The related-to,
     * country and state branches rebuild lists and may start network calls; the others only log.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val spinnerId = parent?.id

        if (spinnerId == R.id.spnGrievanceRelated) {
            AppLogger.log(logTag, "GrievanceRelated Name=> " + grievanceRelatedList[position].title)

            // Divisions are filtered by comparing divisionTypeInt with the value of the selected
            // related-to item. For example, choosing an item with value 2 keeps only divisions
            // whose divisionTypeInt is 2, with a new placeholder in front.
            divisionList.clear()
            for (index in commonData.commonData.divisionDataList.indices) {
                if (commonData.commonData.divisionDataList[index].divisionTypeInt ==
                    grievanceRelatedList[findViewById<Spinner>(ViewIds.spnGrievanceRelated).selectedItemPosition].value) {
                    divisionList.add(commonData.commonData.divisionDataList[index])
                }
            }
            // The label changes only for values 1 and 2. Any other value, including the
            // placeholder's 0, leaves the previous label in place.
            if (grievanceRelatedList[position].value == 1) {
                findViewById<TextView>(ViewIds.lblDivision).hint = Html.fromHtml(
                    getString(R.string.select_division_astric), Html.FROM_HTML_MODE_LEGACY
                )
            } else if (grievanceRelatedList[position].value == 2) {
                findViewById<TextView>(ViewIds.lblDivision).hint = Html.fromHtml(
                    getString(R.string.select_other_astric), Html.FROM_HTML_MODE_LEGACY
                )
            }
            // The placeholder text follows the same 1/2/other choice as the label, but it falls
            // back to the plain "select" text for any other value.
            val division = DivisionData()
            division.divisionId = "0"
            division.setTitle(
                if (grievanceRelatedList[findViewById<Spinner>(ViewIds.spnGrievanceRelated).selectedItemPosition].value == 1)
                    getString(R.string.select_division)
                else if (grievanceRelatedList[findViewById<Spinner>(ViewIds.spnGrievanceRelated).selectedItemPosition].value == 2)
                    getString(R.string.select_other)
                else
                    getString(R.string.select)
            )
            division.setTitleHindi(
                (if (grievanceRelatedList[findViewById<Spinner>(ViewIds.spnGrievanceRelated).selectedItemPosition].value == 1)
                    getString(R.string.select_division)
                else if (grievanceRelatedList[findViewById<Spinner>(ViewIds.spnGrievanceRelated).selectedItemPosition].value == 2)
                    getString(R.string.select_other)
                else
                    getString(R.string.select))
            )
            divisionList.add(0, division)
            val divisionTitles =
                ArrayList<String>()
            for (i in divisionList.indices) {
                divisionTitles.add(divisionList[i].title)
            }
            // A new adapter is installed on every related-to change. The division spinner
            // therefore goes back to position 0, so the user must pick a division again after
            // changing the related-to value.
            val adapterDivision =
                DivisionSpinnerAdapter(
                    this, R.layout.row_spinner_text,
                    divisionTitles
                )
            adapterDivision.setDropDownViewResource(R.layout.row_spinner_dropdown_text)
            findViewById<Spinner>(ViewIds.spnDivision).adapter = adapterDivision
            findViewById<Spinner>(ViewIds.spnDivision).onItemSelectedListener = this
        } else if (spinnerId == R.id.spnDivision) {
            AppLogger.log(logTag, "Division Name=> " + divisionList[position].title)
        } else if (spinnerId ==
            R.id.spnNatureComplaint
        ) {
            AppLogger.log(logTag, "NatureOfComplain=> " + natureList[position].title)
        } else if (spinnerId == R.id.spnCountryCode) {
            // The selected row view supplies the window token used to hide the soft keyboard.
            // Failures to hide it are only logged.
            val selectedView = view!!
            try {
                val imm: InputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(selectedView.windowToken, 0)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                AppLogger.log(Utils.tag, "Cant hide keyboard ${e.message}")
            }
            AppLogger.log(logTag, "Country Name=> ${countryCodes[position]}")
            // The first country whose code equals the selected text triggers the reset and a state
            // request with type "2" and that country's id. Every non-matching country checked
            // before it also clears and refills the state list, so only the placeholder is left
            // either way until the response arrives.
            for (countryIndex in countryList.indices) {
                if (countryList[countryIndex].countryCode == parent?.getItemAtPosition(position)) {
                    stateList.clear()
                    populateStateSpinner(countryList[countryIndex].countryId)
                    val countryId = countryList[countryIndex].countryId
                    showProgress()
                    try {
                        val geoDataRequest = GeoDataRequest()
                        geoDataRequest.type = "2"
                        geoDataRequest.id = countryId
                        val api: API? =
                            ServiceGenerator.getAPI(this, true)
                        val call = api!!.getGeoData(geoDataRequest)
                        // The new code is stored before the call is sent. onResponse can then
                        // recognise the reply as the state list for this country.
                        geoStateRequestCode = RequestCodes.nextCode()
                        ServiceGenerator.callAPI(
                            this, call!!,
                            geoStateRequestCode, this
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissProgress()
                    }
                    break
                } else {
                    stateList.clear()
                    populateStateSpinner("")
                }
            }
            // Changing the country can undo mobile verification, because
            // validateContactVerification compares the selected code with the saved country_code.
            validateContactVerification()
        } else if (spinnerId == R.id.spnState) {
            AppLogger.log(logTag, "State=> " + stateList[position].title)
            // States are matched by title, so the first entry with the chosen title wins; the
            // placeholder at index 0 matches itself. A match clears the cities to the placeholder
            // and requests cities with type "3" and that state's id.
            for (stateIndex in stateList.indices) {
                if (stateList[stateIndex].title == parent?.getItemAtPosition(position)) {
                    cityList.clear()
                    populateCitySpinner()
                    val stateId = stateList[stateIndex].stateId

                    showProgress()
                    try {
                        val geoDataRequest = GeoDataRequest()
                        geoDataRequest.type = "3"
                        geoDataRequest.id = stateId
                        val api: API? =
                            ServiceGenerator.getAPI(this, true)
                        val call = api!!.getGeoData(geoDataRequest)
                        geoCityRequestCode = RequestCodes.nextCode()
                        ServiceGenerator.callAPI(
                            this, call!!,
                            geoCityRequestCode, this
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissProgress()
                    }
                    break
                } else {
                    cityList.clear()
                    populateCitySpinner()
                }
            }
        } else if (spinnerId == R.id.spnCity) {
            AppLogger.log(logTag, "City=> " + cityList[position].title)
        }
    }

    /**
     * Callers clear cityList first, so this leaves exactly the placeholder followed by whatever
     * was already there. The spinner gets a fresh adapter and this activity as its listener again.
     */
    private fun populateCitySpinner() {
        val city = CityData()
        city.stateId = "0"
        city.cityId = "0"
        city.title = getString(R.string.select)
        city.titleHindi = getString(R.string.select)
        cityList.add(0, city)
        val cityTitles: ArrayList<String> =
            ArrayList()
        for (j in cityList.indices) {
            cityTitles.add(cityList[j].title)
        }
        val adapterCity =
            DivisionSpinnerAdapter(
                this, R.layout.row_spinner_text,
                cityTitles
            )

        adapterCity.setDropDownViewResource(R.layout.row_spinner_dropdown_text)
        findViewById<Spinner>(ViewIds.spnCity).adapter = adapterCity
        findViewById<Spinner>(ViewIds.spnCity).onItemSelectedListener = this
    }


    /**
     * This inserts the "select" placeholder at index 0 of stateList and shows the list in the
     * state spinner. Callers clear stateList first; the states themselves are appended later from
     * the geo response.
     */
    private fun populateStateSpinner(
        countryId: String
    ) {
        val state = StateItem()
        state.stateId = "0"
        state.title = getString(R.string.select)
        state.titleHindi = getString(R.string.select)
        stateList.add(0, state)
        // The index range is fixed when the loop starts, so entries appended inside it are not
        // visited again. Any entry whose countryId equals the argument is added a second time at
        // the end.
        for (j in stateList.indices) {
            if (stateList[j].countryId == countryId) {
                stateList.add(stateList[j])
            }
        }
        val stateTitles: ArrayList<String> =
            ArrayList()
        for (i in stateList.indices)
            stateTitles.add(stateList[i].title)

        val adapterState =
            DivisionSpinnerAdapter(
                this, R.layout.row_spinner_text,
                stateTitles
            )

        adapterState.setDropDownViewResource(R.layout.row_spinner_dropdown_text)
        findViewById<Spinner>(ViewIds.spnState).adapter = adapterState
        findViewById<Spinner>(ViewIds.spnState).onItemSelectedListener = this
    }

    /**
     * All clicks pass through a one-second debounce before the view-id switch. A click 400 ms
     * after the previous accepted one is dropped, while one 1200 ms later is handled and becomes
     * the new reference time.
     */
    override fun onClick(view: View?) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return
        lastClickTime = SystemClock.elapsedRealtime()
        when (view?.id) {
            // Collapsing hides the section and shows "+" on the toggle; expanding shows it and
            // shows "-". The flag is flipped only after the view is updated.
            R.id.btnFirstExpandView -> {
                if (firstViewExpanded) {
                    findViewById<LinearLayout>(ViewIds.llFirstView).visibility =
                        View.GONE
                    findViewById<TextView>(ViewIds.btnFirstExpandView).text =
                        "+"
                } else {
                    findViewById<LinearLayout>(ViewIds.llFirstView).visibility =
                        View.VISIBLE
                    findViewById<TextView>(ViewIds.btnFirstExpandView).text =
                        "-"
                }
                firstViewExpanded = !firstViewExpanded
            }

            R.id.btnSecondExpandView -> {
                if (secondViewExpanded) {
                    findViewById<LinearLayout>(ViewIds.llSecondView).visibility =
                        View.GONE
                    findViewById<TextView>(ViewIds.btnSecondExpandView).text =
                        "+"
                } else {
                    findViewById<LinearLayout>(ViewIds.llSecondView).visibility =
                        View.VISIBLE
                    findViewById<TextView>(ViewIds.btnSecondExpandView).text =
                        "-"
                }
                secondViewExpanded = !secondViewExpanded
            }
            // Resend runs the same checks as generate, in the same order (mobile present, mobile
            // valid, email present, email valid). It clears both OTP fields and sends the request
            // with resend flag 1.
            R.id.tvEmailResendOTP -> {
                if (findViewById<EditText>(ViewIds.edtYourMobileNumber).text.isNotEmpty()) {
                    if (!Utils.isValidPhone(
                            findViewById<EditText>(ViewIds.edtYourMobileNumber).text.trim()
                                .toString()
                        )
                    ) {
                        showMessage(getString(R.string.error_valid_mobile_number))
                    } else {
                        if (findViewById<EditText>(ViewIds.edtEnterEmail).text.isEmpty()) {
                            showMessage(getString(R.string.error_email))
                        } else {

                            if (Utils.isValidEmail(
                                    findViewById<EditText>(ViewIds.edtEnterEmail).text.trim()
                                        .toString()
                                )
                            ) {
                                findViewById<EditText>(ViewIds.edtEmailEnterOTP).text.clear()
                                findViewById<EditText>(ViewIds.edtMobileEnterOTP).text.clear()
                                requestOtp(1)
                            } else
                                showMessage(getString(R.string.valid_email))
                        }
                    }
                } else
                    showMessage(getString(R.string.error_mobile_number))
            }

            // Generate validates the mobile number before the email, so only the first problem
            // found is reported. On success it clears both OTP inputs and sends the request with
            // resend flag 0.
            R.id.btnEmailGenerateOTP -> {
                if (findViewById<EditText>(ViewIds.edtYourMobileNumber).text.isNotEmpty()) {

                    if (!Utils.isValidPhone(
                            findViewById<EditText>(ViewIds.edtYourMobileNumber).text.trim()
                                .toString()
                        )
                    ) {
                        showMessage(getString(R.string.error_valid_mobile_number))
                    } else {
                        if (findViewById<EditText>(ViewIds.edtEnterEmail).text.isEmpty()) {
                            showMessage(getString(R.string.error_email))
                        } else {
                            if (Utils.isValidEmail(
                                    findViewById<EditText>(ViewIds.edtEnterEmail).text.trim()
                                        .toString()
                                )
                            ) {
                                findViewById<EditText>(ViewIds.edtEmailEnterOTP).text.clear()
                                findViewById<EditText>(ViewIds.edtMobileEnterOTP).text.clear()
                                requestOtp(0)
                            } else
                                showMessage(getString(R.string.valid_email))
                        }
                    }
                } else
                    showMessage(getString(R.string.error_mobile_number))
            }
            // Verification needs both codes. The mobile OTP is checked first, then the email OTP,
            // and one VerifyOTPRequest carries both, so a single success response verifies both
            // contacts.
            R.id.btnEmailVerifyOTP -> {
                if (Utils.isEmptyString(
                        findViewById<EditText>(ViewIds.edtMobileEnterOTP).text.trim().toString()
                    )
                ) {
                    showMessage(getString(R.string.valid_enter_mobile_otp))
                } else if (Utils.isEmptyString(
                        findViewById<EditText>(ViewIds.edtEmailEnterOTP).text.trim().toString()
                    )
                ) {
                    showMessage(getString(R.string.valid_enter_email_otp))
                } else {
                    showProgress()
                    try {
                        val verifyOTPRequest = VerifyOTPRequest()
                        verifyOTPRequest.email =
                            findViewById<EditText>(ViewIds.edtEnterEmail).text.trim().toString()
                        verifyOTPRequest.contact =
                            findViewById<EditText>(ViewIds.edtYourMobileNumber).text.trim()
                                .toString()

                        // The country id is found by comparing the selected code text with each
                        // countryCode. If nothing matches, the request's country stays at its
                        // default value.
                        for (i in countryList.indices) {
                            if (countryList[i].countryCode ==
                                findViewById<Spinner>(ViewIds.spnCountryCode).selectedItem.toString()
                            ) {
                                verifyOTPRequest.country = countryList[i].countryId
                            }
                        }

                        // This sends the same otpFor value that requestOtp uses, so generation and
                        // verification refer to the same kind of OTP.
                        verifyOTPRequest.otpFor = 4

                        verifyOTPRequest.otpEmail =
                            findViewById<EditText>(ViewIds.edtEmailEnterOTP).text.trim().toString()
                        verifyOTPRequest.otp =
                            findViewById<EditText>(ViewIds.edtMobileEnterOTP).text.trim().toString()
                        val api: API? =
                            ServiceGenerator.getAPI(this, true)
                        val call = api!!.verifyOTP(verifyOTPRequest)
                        emailVerifyRequestCode = RequestCodes.nextCode()
                        ServiceGenerator.callAPI(
                            this, call!!,
                            emailVerifyRequestCode, this
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissProgress()
                    }
                }
            }
            // Both the send button and the layout that wraps it lead to the same validation and
            // upload.
            R.id.btnSend, R.id.llSend -> {
                submitGrievance()
            }

            R.id.btnCancel -> {
                onBackPressedDispatcher.onBackPressed()
            }

            // Both permissions must already be granted to open the picker. Otherwise they are
            // requested with the tag "camera", and that tag is passed back to onGranted.
            R.id.btnAddAttachment -> {
                if (hasAllPermissions(
                        this,
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    )
                )
                    openAttachmentPicker()
                else
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        object : PermissionListener {
                            // A permanently denied or plainly denied camera or storage permission
                            // sends the user to a settings dialog, because the picker needs both
                            // permissions.
                            override fun onNeverAskAgain(permission: String) {
                                AppLogger.log(logTag, "Forever Denied : $permission")
                                when (permission) {
                                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                        this@AddGrievanceActivity.showSettingsDialog(this@AddGrievanceActivity, getString(R.string.permission_denied_message))
                                    }
                                }
                            }

                            override fun onDenied(permission: String) {
                                AppLogger.log(logTag, "Denied : $permission")
                                when (permission) {
                                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                        this@AddGrievanceActivity.showSettingsDialog(this@AddGrievanceActivity, getString(R.string.permission_denied_message))
                                    }
                                }
                            }

                            // onGranted is called once for each permission, so each branch checks
                            // both permissions again. The picker opens only after the second
                            // grant, when both are held.
                            override fun onGranted(permission: String, tag: String) {
                                AppLogger.log(logTag, "Granted : $permission")

                                when (permission) {

                                    Manifest.permission.CAMERA -> {
                                        when (tag) {
                                            "camera" -> {
                                                if (hasAllPermissions(this@AddGrievanceActivity, arrayOf(
                                                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                ))) openAttachmentPicker()
                                            }

                                        }
                                    }

                                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                        when (tag) {
                                            "camera" -> {
                                                if (hasAllPermissions(this@AddGrievanceActivity, arrayOf(
                                                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                ))) openAttachmentPicker()
                                            }

                                        }

                                    }


                                }
                            }

                            override fun onRetry(permission: String) {}
                        },
                        "camera"
                    )
            }
            else -> {
                AppLogger.log(logTag, "View can't found")
            }
        }
    }


    /**
     * One OTP request covers both email and mobile. isResend is passed through as the resend
     * field: 0 from the generate button and 1 from the resend link. The stored request code makes
     * onResponse treat the reply as generate-OTP.
     */
    private fun requestOtp(isResend: Int) {

        showProgress()
        try {

            val requestOTP = GenerateOTPRequest()
            requestOTP.email = findViewById<EditText>(ViewIds.edtEnterEmail).text.trim().toString()
            requestOTP.contact =
                findViewById<EditText>(ViewIds.edtYourMobileNumber).text.trim().toString()
            for (i in countryList.indices) {
                if (countryList[i].countryCode == findViewById<Spinner>(ViewIds.spnCountryCode).selectedItem.toString()) {
                    requestOTP.country = countryList[i].countryId
                }
            }
            requestOTP.otpFor = 4
            requestOTP.resend = isResend

            val api: API? = ServiceGenerator.getAPI(this, true)
            val call = api!!.generateOTP(requestOTP)
            generateOtpRequestCode = RequestCodes.nextCode()
            ServiceGenerator.callAPI(this, call!!, generateOtpRequestCode, this)
        } catch (e: Exception) {
            e.printStackTrace()
            dismissProgress()
        }
    }

    /**
     * The mobile number counts as verified when the entered number matches the saved mobile
     * (ignoring case) and the selected code equals the saved country_code. Any other non-empty
     * number resets verification, hides both OTP inputs and disables the dependent fields.
     * emailVerified is never touched here.
     */
    fun validateContactVerification() {
        if (!Utils.isEmptyString(findViewById<EditText>(ViewIds.edtYourMobileNumber).text.toString().trim())) {
            // Both values must match. Typing the saved number while a different country code is
            // selected still takes the else branch and clears mobileVerified.
            if (findViewById<EditText>(ViewIds.edtYourMobileNumber).text.toString()
                    .equals(
                        prefs!!.getString("mobile", ""),
                        ignoreCase = true
                    ) && findViewById<Spinner>(
                    ViewIds.spnCountryCode
                ).selectedItem.toString() == prefs!!.getString("country_code", "")
            ) {
                findViewById<Button>(ViewIds.btnEmailGenerateOTP).visibility = View.GONE
                findViewById<ImageView>(ViewIds.ivMobileVerify).visibility = View.VISIBLE
                mobileVerified = true
                findViewById<EditText>(ViewIds.edtBusinessName).isEnabled = true
                findViewById<EditText>(ViewIds.edtYourName).isEnabled = true
                findViewById<Spinner>(ViewIds.spnState).isEnabled = true
                findViewById<Spinner>(ViewIds.spnCity).isEnabled = true
                findViewById<EditText>(ViewIds.edtAddress).isEnabled = true
                findViewById<Spinner>(ViewIds.spnNatureComplaint).isEnabled = true
            } else {
                findViewById<Button>(ViewIds.btnEmailGenerateOTP).visibility = View.VISIBLE
                setEmailOtpViewsVisible(false)
                findViewById<ImageView>(ViewIds.ivMobileVerify).visibility = View.GONE
                mobileVerified = false
                setMobileOtpViewVisible(false)
                findViewById<EditText>(ViewIds.edtBusinessName).isEnabled = false
                findViewById<EditText>(ViewIds.edtYourName).isEnabled = false
                findViewById<Spinner>(ViewIds.spnState).isEnabled = false
                findViewById<Spinner>(ViewIds.spnCity).isEnabled = false
                findViewById<EditText>(ViewIds.edtAddress).isEnabled = false
                findViewById<Spinner>(ViewIds.spnNatureComplaint).isEnabled = false

            }

        } else {
            // An empty mobile field is handled like a non-matching number: the generate button is
            // shown again and all dependent inputs are disabled.
            findViewById<Button>(ViewIds.btnEmailGenerateOTP).visibility = View.VISIBLE
            setEmailOtpViewsVisible(false)
            findViewById<ImageView>(ViewIds.ivMobileVerify).visibility = View.GONE
            mobileVerified = false
            setMobileOtpViewVisible(false)
            findViewById<EditText>(ViewIds.edtBusinessName).isEnabled = false
            findViewById<EditText>(ViewIds.edtYourName).isEnabled = false
            findViewById<Spinner>(ViewIds.spnState).isEnabled = false
            findViewById<Spinner>(ViewIds.spnCity).isEnabled = false
            findViewById<EditText>(ViewIds.edtAddress).isEnabled = false
            findViewById<Spinner>(ViewIds.spnNatureComplaint).isEnabled = false

        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns. Only when
     * everything passes is a progress indicator shown and the multipart upload sent.
     */
    private fun submitGrievance() {

        if (Utils.isEmptyString(
                findViewById<EditText>(ViewIds.edtYourMobileNumber).text.trim().toString()
            )
        ) {
            showMessage(getString(R.string.error_mobile_number))
            return
        }
        // A non-empty number that fails Utils.isValidPhone is rejected here with the valid-number
        // message.
        if (findViewById<EditText>(ViewIds.edtYourMobileNumber).text.trim().toString().isNotEmpty()
        ) {
            if (!Utils.isValidPhone(
                    findViewById<EditText>(ViewIds.edtYourMobileNumber).text.trim().toString()
                )
            ) {
                if (!findViewById<EditText>(ViewIds.edtYourMobileNumber).text.trim().toString()
                        .startsWith("8") || !findViewById<EditText>(ViewIds.edtYourMobileNumber).text.trim().toString()
                        .startsWith("9")
                ) {
                    showMessage(getString(R.string.error_valid_mobile_number))
                    return
                }
            }
        }
        if (Utils.isEmptyString(
                findViewById<EditText>(ViewIds.edtEnterEmail).text.trim().toString()
            )
        ) {
            showMessage(getString(R.string.error_email))
            return
        }

        if (!Utils.isValidEmail(findViewById<EditText>(ViewIds.edtEnterEmail).text.trim().toString())
        ) {
            showMessage(getString(R.string.valid_email))
            return
        }

        // The email flag is checked before the mobile flag, so with neither verified the user sees
        // the email message first.
        if (!emailVerified) {
            showMessage(getString(R.string.error_verify_email))
            return
        }

        if (!mobileVerified) {
            showMessage(getString(R.string.error_verify_mobile))
            return
        }
        // A business name is required only when the business radio button is checked; for the
        // other grievance type an empty name is accepted.
        if (findViewById<RadioButton>(ViewIds.rbBusiness).isChecked) {
            if (Utils.isEmptyString(
                    findViewById<EditText>(ViewIds.edtBusinessName).text.trim().toString()
                )
            ) {
                showMessage(getString(R.string.error_business_name))
                return
            }

        }
        if (Utils.isEmptyString(
                findViewById<EditText>(ViewIds.edtYourName).text.trim().toString()
            )
        ) {
            showMessage(getString(R.string.error_enter_name))
            return
        }
        // Position 0 of the state, city and nature spinners is the placeholder. Selecting it
        // counts as having no choice.
        if (findViewById<Spinner>(ViewIds.spnState).selectedItemPosition == 0) {
            showMessage(getString(R.string.error_select_state))
            return
        }
        if (findViewById<Spinner>(ViewIds.spnCity).selectedItemPosition == 0) {
            showMessage(getString(R.string.error_select_district))
            return
        }
        if (Utils.isEmptyString(
                findViewById<EditText>(ViewIds.edtAddress).text.trim().toString()
            )
        ) {
            showMessage(getString(R.string.error_enter_address))
            return
        }
        if (findViewById<Spinner>(ViewIds.spnNatureComplaint).selectedItemPosition == 0) {
            showMessage(getString(R.string.error_nature_complaint))
            return
        }
        if (Utils.isEmptyString(
                findViewById<EditText>(ViewIds.edtDescription).text.trim().toString()
            )
        ) {
            showMessage(getString(R.string.error_enter_description))
            return
        }
        showProgress()
        try {

            val request = AddGrievanceRequest()
            request.email = findViewById<EditText>(ViewIds.edtEnterEmail).text.trim().toString()

            // The related-to, division and nature ids are read by spinner position from their
            // lists. This is correct because each list was built in the same order as its adapter;
            // divisionList is the filtered copy rebuilt on the last related-to change.
            request.complainRelatedTo = grievanceRelatedList[findViewById<Spinner>(ViewIds.spnGrievanceRelated).selectedItemPosition].value
            request.division = divisionList[findViewById<Spinner>(ViewIds.spnDivision).selectedItemPosition].divisionId
            request.complainNature = natureList[findViewById<Spinner>(ViewIds.spnNatureComplaint).selectedItemPosition].natureId
            // The grievance type is "1" when the business radio button is checked and "2"
            // otherwise.
            request.grievanceType =
                if (findViewById<RadioGroup>(ViewIds.rgGrievanceType).checkedRadioButtonId == R.id.rbBusiness) "1" else "2"
            request.address = findViewById<EditText>(ViewIds.edtAddress).text.trim().toString()
            request.businessName =
                findViewById<EditText>(ViewIds.edtBusinessName).text.trim().toString()
            request.userName = findViewById<EditText>(ViewIds.edtYourName).text.trim().toString()
            request.contactNo =
                findViewById<EditText>(ViewIds.edtYourMobileNumber).text.trim().toString()
            request.otpContact =
                findViewById<EditText>(ViewIds.edtMobileEnterOTP).text.trim().toString()
            request.email = findViewById<EditText>(ViewIds.edtEnterEmail).text.trim().toString()
            request.otp = findViewById<EditText>(ViewIds.edtEmailEnterOTP).text.trim().toString()

            for (i in countryList.indices) {
                if (countryList[i].countryCode ==
                    findViewById<Spinner>(ViewIds.spnCountryCode).selectedItem.toString()
                ) {
                    request.country = countryList[i].countryId
                }
            }
            // State and city ids come from the lists by spinner position. Those lists hold the
            // placeholder at 0 followed by the entries appended from the latest geo responses.
            request.state = stateList[findViewById<Spinner>(ViewIds.spnState).selectedItemPosition].stateId
            request.city = cityList[findViewById<Spinner>(ViewIds.spnCity).selectedItemPosition].cityId

            request.description =
                findViewById<EditText>(ViewIds.edtDescription).text.trim().toString()
            // userId is whatever an earlier successful submission saved. On a first submission it
            // is the empty default.
            request.userId = prefs!!.getString("userId", "")!!



            // The upload builds its API from the Retrofit client directly instead of through
            // ServiceGenerator.getAPI.
            val api = ServiceGenerator.getRetrofitClient(this)!!.create(
                API::class.java
            )
            val builder: MultipartBody.Builder = MultipartBody.Builder()
            builder.setType(MultipartBody.FORM)
            // Every entry of attachmentList is visited in order. Each accepted entry becomes an
            // "attachment[]" form part whose filename is attachmentName, so the server receives
            // the attachments in the order they appear in the grid.
            for (i in attachmentList.indices) {

                val requestFile: RequestBody

                // Images go up as PNG, PDFs as PDF, every other attachment type as a plain file; the add button placeholder is skipped
                if (attachmentList[i].attachmentType == 1) {
                    requestFile = RequestBody.create(
                        MediaType.parse("image/png"),
                        File(attachmentList[i].attachmentPath)
                    )
                } else if (attachmentList[i].attachmentType == 2 || attachmentList[i].attachmentType == 3) {
                    requestFile = RequestBody.create(
                        MediaType.parse(if (attachmentList[i].attachmentType == 2) "application/pdf" else "application/octet-stream"),
                        File(attachmentList[i].attachmentPath)
                    )
                } else {
                    continue
                }

                builder.addFormDataPart("attachment[]", attachmentList[i].attachmentName, requestFile)
            }

            // All form fields travel as a single "params" part holding the request serialised by
            // Gson, next to the file parts.
            builder.addFormDataPart("params", Gson().toJson(request))
            val requestBody: MultipartBody = builder.build()

            val call = api.addGrievanceWithImage(requestBody)
            submitRequestCode = RequestCodes.nextCode()
            // The response is routed to onResponse's submit branch through the stored request
            // code.
            ServiceGenerator.callAPI(this, call!!, submitRequestCode, this)

            // Email, mobile and country code are saved as soon as the call is queued, before its
            // outcome is known. A failed submission still makes the next visit treat these
            // contacts as verified.
            prefs!!.edit().putString("email", findViewById<EditText>(ViewIds.edtEnterEmail).text.toString().trim()).apply()
            prefs!!.edit().putString("mobile", findViewById<EditText>(ViewIds.edtYourMobileNumber).text.toString().trim()).apply()
            prefs!!.edit().putString("country_code", findViewById<Spinner>(ViewIds.spnCountryCode).selectedItem.toString()).apply()

            // The whole request is stored as "loginUserData", which onCreate reads back to prefill
            // name, mobile, business name, country, state and city.
            prefs!!.edit().putString("loginUserData",Gson().toJson(request)).apply()
        } catch (e: Exception) {
            e.printStackTrace()
            dismissProgress()
        }
    }

    /**
     * Any request failure ends the progress indicator. A failure without text shows nothing to the
     * user.
     */
    override fun onFailure(requestCode: Int, result: String?) {
        dismissProgress()
        if (result != null) {
            AppLogger.log(logTag, result)

            showError(result)

        }
    }

    /**
     * message must be a JSON object with an integer "status" and, on most paths, a "message"
     * string. A null message, invalid JSON or a missing key throws, and the catch below shows the
     * exception text.
     */
    override fun onResponse(requestCode: Int, message: String?) {
        dismissProgress()
        try {
            val dataResponse = JSONObject(message!!)
            if (requestCode == emailOtpRequestCode) {
                if (dataResponse.getInt("status") == 200) {
                    showMessage(dataResponse.getString("message"))

                    setEmailOtpViewsVisible(true)
                    startResendCountdown()
                    return
                } else {
                    showMessage(dataResponse.getString("message"))

                    return
                }
            } else if (requestCode == mobileVerifyRequestCode) {
                if (dataResponse.getInt("status") == 200) {
                    showMessage(dataResponse.getString("message"))

                    setMobileOtpViewVisible(true)
                    return
                } else {
                    showMessage(dataResponse.getString("message"))

                    return
                }
            } else if (requestCode == generateOtpRequestCode) {
                // Generate-OTP treats status 200 and 203 the same way: it shows both OTP inputs,
                // starts the ten-minute resend countdown and hides both verified icons until
                // verification succeeds.
                if (dataResponse.getInt("status") == 200) {
                    showMessage(dataResponse.getString("message"))

                    setEmailOtpViewsVisible(true)
                    startResendCountdown()
                    setMobileOtpViewVisible(true)
                    findViewById<ImageView>(ViewIds.ivMobileVerify).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.ivEmailVerify).visibility = View.GONE
                    return
                } else if (dataResponse.getInt("status") == 203) {
                    showMessage(dataResponse.getString("message"))
                    setEmailOtpViewsVisible(true)
                    startResendCountdown()
                    setMobileOtpViewVisible(true)
                    findViewById<ImageView>(ViewIds.ivMobileVerify).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.ivEmailVerify).visibility = View.GONE
                    return
                } else {
                    showMessage(dataResponse.getString("message"))
                    return
                }
            } else if (requestCode == emailVerifyRequestCode) {
                // A successful verification marks both contacts verified. It locks the email,
                // mobile and country inputs so they cannot change afterwards, enables the rest of
                // the form and hides the countdown text.
                if (dataResponse.getInt("status") == 200) {

                    setEmailOtpViewsVisible(false)
                    findViewById<Button>(ViewIds.btnEmailGenerateOTP).visibility = View.GONE
                    findViewById<EditText>(ViewIds.edtEnterEmail).isEnabled = false
                    emailVerified = true
                    findViewById<ImageView>(ViewIds.ivEmailVerify).visibility = View.VISIBLE
                    findViewById<ImageView>(ViewIds.ivMobileVerify).visibility = View.VISIBLE

                    setMobileOtpViewVisible(false)
                    findViewById<EditText>(ViewIds.edtYourMobileNumber).isEnabled = false
                    findViewById<Spinner>(ViewIds.spnCountryCode).isEnabled = false
                    mobileVerified = true

                    findViewById<EditText>(ViewIds.edtBusinessName).isEnabled = true
                    findViewById<EditText>(ViewIds.edtYourName).isEnabled = true
                    findViewById<Spinner>(ViewIds.spnState).isEnabled = true
                    findViewById<Spinner>(ViewIds.spnCity).isEnabled = true
                    findViewById<EditText>(ViewIds.edtAddress).isEnabled = true
                    findViewById<Spinner>(ViewIds.spnNatureComplaint).isEnabled = true
                    findViewById<TextView>(ViewIds.tvEmailTimer).visibility = View.GONE
                } else {
                    showMessage(dataResponse.getString("message"))
                    return
                }
            } else if (requestCode == mobileOtpVerifyRequestCode) {
                if (dataResponse.getInt("status") == 200) {

                    setMobileOtpViewVisible(false)
                    findViewById<EditText>(ViewIds.edtYourMobileNumber).isEnabled = false
                    findViewById<Spinner>(ViewIds.spnCountryCode).isEnabled = false
                    mobileVerified = true

                    return
                } else {
                    showMessage(dataResponse.getString("message"))
                    return
                }
            } else if (requestCode == geoStateRequestCode) {
                // The response is parsed as StateArray. Its states are appended after the
                // placeholder already in stateList, and stateNames is rebuilt from the whole list,
                // so spinner position and list index still match.
                if (dataResponse.getInt("status") == 200) {
                    val stateArray: StateArray = Gson().fromJson(
                        dataResponse.toString(), StateArray::class.java
                    )
                    stateList.addAll(stateArray.stateList)

                    stateNames.clear()
                    for (j in stateList.indices) {
                        stateNames.add(stateList[j].title)
                    }
                    // The state and city spinners here switch to a plain ArrayAdapter over the
                    // shared names list. No separate dropdown layout is set, and the listener set
                    // earlier stays on the spinner.
                    val adapterState: ArrayAdapter<String> = ArrayAdapter(
                        this,
                        R.layout.row_spinner_dropdown_text,
                        stateNames
                    )

                    findViewById<Spinner>(ViewIds.spnState).adapter = adapterState
                    return
                } else {
                    showMessage(dataResponse.getString("message"))
                    return
                }
            } else if (requestCode == geoCityRequestCode) {
                // Cities are appended after the placeholder that the state selection put into
                // cityList, and cityNames is rebuilt from the whole list in the same order.
                if (dataResponse.getInt("status") == 200) {
                    val cityArray: CityArray = Gson().fromJson(
                        dataResponse.toString(),
                        CityArray::class.java
                    )
                    cityList.addAll(cityArray.cityDataList)

                    cityNames.clear()
                    for (j in cityList.indices) {
                        cityNames.add(cityList[j].title)
                    }
                    val adapterCity: ArrayAdapter<String> = ArrayAdapter(
                        this,
                        R.layout.row_spinner_dropdown_text,
                        cityNames
                    )

                    findViewById<Spinner>(ViewIds.spnCity).adapter = adapterCity

                    return
                } else {
                    showMessage(dataResponse.getString("message"))
                    return
                }
            } else if (requestCode == submitRequestCode) {
                // A successful submission shows a message dialog. Only when it is dismissed are
                // the returned userId and the contact values saved, RESULT_OK set and the screen
                // closed.
                if (dataResponse.getInt("status") == 200) {
                    DialogFactory.showMessageDialogWithListener(this, dataResponse.getString("message"), true, object : ViewClickListener {
                        override fun onClick(view: View) {

                            // userId is read from the nested "response" object of the submit reply
                            // and stored, so the next submission's request carries it.
                            AppLogger.log(logTag, "userId=> " + dataResponse.getJSONObject("response").getString("userId"))
                            prefs!!.edit()
                                .putString("userId",dataResponse.getJSONObject("response").getString("userId"))
                                .apply()
                            prefs!!.edit().putString("email", findViewById<EditText>(ViewIds.edtEnterEmail).text.trim().toString())
                                .apply()
                            prefs!!.edit().putString("mobile", findViewById<EditText>(ViewIds.edtYourMobileNumber).text.toString().trim()).apply()
                            prefs!!.edit()
                                .putString("country_code", findViewById<Spinner>(ViewIds.spnCountryCode).selectedItem.toString())
                                .apply()

                            this@AddGrievanceActivity.setResult(Activity.RESULT_OK)
                            finish()
                        }
                    })


                    return
                } else {
                    showMessage(dataResponse.getString("message"))
                    return
                }
            }

        } catch (e: java.lang.Exception) {
            // JSON errors and any other exceptions from the branches above are reported with
            // showError, using the exception's text.
            e.printStackTrace()
            showError(e.toString())
        }

    }

    /**
     * Results are handled only when RESULT_OK. The codes match those set in openAttachmentPicker:
     * 101 photo capture, 102 gallery, 103 document, 107 video capture. Any exception inside is
     * shown with showError.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            try {
                when (requestCode) {
                    // The captured video at videoFilePath is compressed into compressedVideoPath;
                    // createVideoFile prepared both paths. The compressed file is attached only on
                    // success, and failure or cancel just clears the progress indicator.
                    107 -> if (cameraOutputUri != null) {
                        VideoCompressor.compress(
                            videoFilePath,
                            compressedVideoPath,
                            object : CompressionListener {
                                override fun onStart() {
                                    showProgress()
                                }

                                override fun onSuccess() {
                                    dismissProgress()
                                    // Because compressedVideoPath ends in ".mp4", addAttachment
                                    // stores this entry with type 3 even though 2 is passed, so it
                                    // is uploaded as application/octet-stream.
                                    addAttachment(
                                        compressedVideoPath,
                                        File(compressedVideoPath).name,
                                        2,
                                        null
                                    )
                                }

                                override fun onFailure(failureMessage: String) {
                                    dismissProgress()
                                    showMessage(failureMessage)
                                }
                                override fun onProgress(progress: Float) {
                                    runOnUiThread { }
                                }

                                override fun onCancel() {
                                    dismissProgress()
                                }
                            },
                            CompressionOptions.MEDIUM,
                            false,
                            false
                        )
                    }
                    // A photo capture is attached only if a capture URI was prepared. The path
                    // from createImageFile ends in ".png" before FileUtils.resolveFile is applied
                    // to it.
                    101 -> {
                        if (cameraOutputUri == null) return
                        imageFilePath = FileUtils.resolveFile(this, imageFilePath, false)
                        addAttachment(imageFilePath, File(imageFilePath).name, 1, null)
                    }

                    // The gallery can return one URI in data.data or several in clipData, and both
                    // are handled. Each URI is turned into a local path with getFilePath, and only
                    // files that exist and are non-empty are attached.
                    102 -> {
                        if (data != null) {
                            if (data.clipData != null) {
                                for (i in 0 until data.clipData!!.itemCount) {
                                    val imageUri = data.clipData!!.getItemAt(i).uri
                                    if (!Utils.isEmptyString(imageUri.toString())) {
                                        val finalUrl =
                                            getFilePath(this, imageUri)!!
                                        AppLogger.log(
                                            logTag,
                                            "$i Image URL=>  $finalUrl"
                                        )
                                        if (!Utils.isEmptyString(finalUrl) && File(
                                                finalUrl
                                            ).exists() && File(finalUrl).length() > 0
                                        )
                                            addAttachment(
                                                finalUrl,
                                                File(finalUrl).name,
                                                1,
                                                null
                                            )
                                    }
                                }
                            } else if (data.data != null) {
                                val imageUri = data.data

                                if (!Utils.isEmptyString(imageUri.toString())) {
                                    val finalUrl = getFilePath(this, imageUri!!)!!
                                    if (!Utils.isEmptyString(finalUrl) && File(finalUrl).exists() && File(
                                            finalUrl
                                        ).length() > 0
                                    )
                                        addAttachment(finalUrl, File(finalUrl).name, 1, null)
                                }
                            }
                        }
                    }

                    103 -> {
                        if (data != null) {
                            val filePath = getFilePath(this, data.data!!)!!
                            val uriPath = data.data!!.path

                            AppLogger.log(logTag, "File Path -->$uriPath")
                            val uriString = data.data.toString()

                            val sourceFile = File(uriString)

                            val pickedFile = File(filePath)

                            AppLogger.log(
                                logTag,
                                "File Path absolute-->" + sourceFile.absolutePath
                            )
                            var fileName: String? = null
                            if (uriString.startsWith("content://")) {
                                var cursor: Cursor? = null
                                try {
                                    cursor =
                                        contentResolver.query(
                                            data.data!!,
                                            null,
                                            null,
                                            null,
                                            null
                                        )
                                    if (cursor != null && cursor.moveToFirst()) {
                                        fileName =
                                            cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                                    }
                                } finally {
                                    cursor!!.close()
                                }
                            } else if (uriString.startsWith("file://")) {
                                fileName = sourceFile.name
                            }

                            // Any other URI scheme leaves fileName null. The NullPointerException
                            // thrown here is caught by the outer catch and shown as an error.
                            if (fileName != null) {
                                addAttachment(filePath, fileName, 2, pickedFile)
                            } else throw kotlin.NullPointerException()
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                showError(e.toString())
            }
        }
    }

    /**
     * The new file's size is added to the sizes of all current entries, and the file is rejected
     * if the total would pass 5 × 1024 KB. The attachment type is then derived from the path
     * suffix.
     */
    private fun addAttachment(filePath: String, fileName: String, type: Int, pdfFile: File?) {
        var totalSize: Long = 0
        for (i in attachmentList.indices) {
            totalSize += attachmentList[i].attachmentSize
        }


        val currentSize = File(filePath).length()

        // The sum is converted to whole kilobytes by integer division. For example, 3,000,000 +
        // 2,500,000 bytes = 5,371 KB, which exceeds 5,120 and is rejected; 5,243,903 bytes gives
        // exactly 5,120 and is accepted.
        val kb = (totalSize + currentSize) / 1024
        if (kb > 5 * 1024) {
            showMessage(getString(R.string.attachment_limit))
            return
        }

        val attachment = AttachmentData()
        attachment.attachmentPath = filePath
        attachment.attachmentName = fileName
        attachment.attachmentSize = File(filePath).length()
        // The suffix check is case-sensitive. "scan.pdf" becomes 2, "photo.jpeg" becomes 1, and
        // "photo.JPG" or "clip.mp4" becomes 3.
        attachment.attachmentType = if (filePath.endsWith("pdf")) {
            2
        } else if (filePath.endsWith("png") || filePath.endsWith("jpg") || filePath.endsWith("jpeg")) {
            1
        } else {
            3
        }

        attachment.pdfFile = pdfFile

        // Inserting at size - 1 keeps the add-button entry last. For example, [placeholder]
        // becomes [a, placeholder], and then [a, b, placeholder].
        attachmentList.add(attachmentList.size - 1, attachment)
        attachmentAdapter.notifyDataSetChanged()

    }

    /**
     * Taps on an attachment row arrive here with the tapped view. Either the entry is removed, or
     * it is opened in a viewer chosen by attachmentType.
     */
    override fun onItemClick(view: View, position: Int) {
        AppLogger.log(logTag, "OnItemClick=> " + attachmentList[position].attachmentPath)
        when (view.id) {
            R.id.ibRemove -> {
                // The entry is removed at the adapter's position and the whole grid is redrawn.
                // Later positions shift down by one.
                attachmentList.removeAt(position)
                findViewById<RecyclerView>(ViewIds.rvAttachment).adapter!!.notifyDataSetChanged()
            }

            R.id.rowItemView -> {
                val attachmentType = attachmentList[position].attachmentType
                if (attachmentType == 1) {
                    val intent = Intent(this, FullScreenImageActivity::class.java)
                    intent.putExtra(
                        "fullScreenImageURL",
                        "file://" + attachmentList[position].attachmentPath
                    )
                    startActivity(intent)
                } else {
                    try {
                        if (attachmentType == 2) {
                            val uri = Uri.fromFile(attachmentList[position].pdfFile)
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setDataAndType(uri, "application/pdf")
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                        } else {
                            Utils.openFile(attachmentList[position].attachmentPath, this)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * The grid's add button uses the same permission-then-picker flow as the btnAddAttachment
     * branch of onClick. The picker opens directly if both permissions are held; otherwise it
     * opens after the second grant.
     */
    override fun onAttachmentButtonClick(view: View) {
        if (hasAllPermissions(
                this,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        )
            openAttachmentPicker()
        else
            requestPermissions(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                object : PermissionListener {
                    override fun onNeverAskAgain(permission: String) {
                        AppLogger.log(logTag, "Forever Denied : $permission")
                        when (permission) {
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                this@AddGrievanceActivity.showSettingsDialog(this@AddGrievanceActivity, getString(R.string.permission_denied_message))
                            }
                        }
                    }

                    override fun onDenied(permission: String) {
                        AppLogger.log(logTag, "Denied : $permission")
                        when (permission) {
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                this@AddGrievanceActivity.showSettingsDialog(this@AddGrievanceActivity, getString(R.string.permission_denied_message))
                            }
                        }
                    }

                    override fun onGranted(permission: String, tag: String) {
                        AppLogger.log(logTag, "Granted : $permission")

                        when (permission) {

                            Manifest.permission.CAMERA -> {
                                when (tag) {
                                    "camera" -> {
                                        if (hasAllPermissions(this@AddGrievanceActivity, arrayOf(
                                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        ))) openAttachmentPicker()
                                    }

                                }
                            }

                            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                                when (tag) {
                                    "camera" -> {
                                        if (hasAllPermissions(this@AddGrievanceActivity, arrayOf(
                                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        ))) openAttachmentPicker()
                                    }

                                }

                            }


                        }
                    }

                    override fun onRetry(permission: String) {}
                },
                "camera"
            )
    }

    /**
     * Showing the email OTP views hides the generate button and shows the code field, resend link
     * and verify button. Hiding them reverses this and also hides the countdown text.
     */
    fun setEmailOtpViewsVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<EditText>(ViewIds.edtEmailEnterOTP).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tvEmailResendOTP).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.btnEmailGenerateOTP).visibility = View.GONE
            findViewById<Button>(ViewIds.btnEmailVerifyOTP).visibility = View.VISIBLE
        } else {
            findViewById<EditText>(ViewIds.edtEmailEnterOTP).visibility = View.GONE
            findViewById<TextView>(ViewIds.tvEmailResendOTP).visibility = View.GONE
            findViewById<TextView>(ViewIds.tvEmailTimer).visibility = View.GONE
            findViewById<Button>(ViewIds.btnEmailGenerateOTP).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.btnEmailVerifyOTP).visibility = View.GONE
        }
    }


    /**
     * Only the mobile OTP input is toggled here. It is verified together with the email code
     * through btnEmailVerifyOTP.
     */
    fun setMobileOtpViewVisible(isVisible: Boolean) {

        findViewById<EditText>(ViewIds.edtMobileEnterOTP).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The attachment dialog offers four sources, and each starts an activity for result with its
     * own code, which onActivityResult switches on.
     */
    private fun openAttachmentPicker() {

        DialogFactory.showAttachmentDialog(this, object : ViewClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.btnCamera -> {
                        val captureImageIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        if (captureImageIntent.resolveActivity(packageManager) != null) {
                            try {
                                // The FileProvider authority string must match a provider declared
                                // in the app manifest, or getUriForFile throws. On failure the
                                // capture is not started.
                                cameraOutputUri = FileProvider.getUriForFile(
                                    this@AddGrievanceActivity,
                                    "com.nic.moc.provider",
                                    createImageFile(this@AddGrievanceActivity)
                                )
                            } catch (ex: java.lang.Exception) {
                                ex.printStackTrace()
                                return
                            }
                            captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri)
                            startActivityForResult(captureImageIntent, 101)
                        }
                    }

                    R.id.btnVideo -> {
                        val captureVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                        if (captureVideoIntent.resolveActivity(packageManager) != null) {
                            try {
                                cameraOutputUri = FileProvider.getUriForFile(
                                    this@AddGrievanceActivity,
                                    "com.nic.moc.provider",
                                    createVideoFile(this@AddGrievanceActivity)
                                )
                            } catch (ex: java.lang.Exception) {
                                ex.printStackTrace()
                            }
                            captureVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri)
                            // Video quality 1 is MediaStore's high-quality setting. Large
                            // recordings are compressed at MEDIUM after capture, in the 107
                            // branch.
                            captureVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                            startActivityForResult(captureVideoIntent, 107)
                        }
                    }

                    // The gallery picker is restricted to images, asks for a single selection and
                    // reports back with code 102.
                    R.id.btnPhotoLibrary -> {
                        val pickImageIntent =
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        pickImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        pickImageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        pickImageIntent.type = "image/*"
                        pickImageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                        startActivityForResult(
                            Intent.createChooser(
                                pickImageIntent,
                                "Select Picture"
                            ), 102
                        )
                    }

                    R.id.btnDocument -> {
                        val mimeTypes = arrayOf(
                            "application/vnd.ms-excel",
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                            "text/plain",
                            "application/pdf",
                            "audio/mpeg",
                            "video/mp4",
                            "video/quicktime",
                            "video/x-msvideo",
                            "video/x-ms-wmv",
                            "text/csv", "text/comma-separated-values", "application/csv"
                        )
                        val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
                        chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
                        chooseFile.type = "file/*"
                        chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                        chooseFile.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                        startActivityForResult(Intent.createChooser(chooseFile, "ChooseFile"), 103)
                    }
                }
            }
        })

    }

    /**
     * The countdown runs for 600 seconds with one tick per second. It disables the resend link
     * while running and re-enables it and hides the timer text on finish. Calling it again
     * restarts from the full ten minutes.
     */
    private fun startResendCountdown() {
        resendSecondsLeft = 10 * 60L // 10 minutes in seconds

        findViewById<TextView>(ViewIds.tvEmailTimer).visibility = View.VISIBLE

        resendTimer?.cancel()
        // The text shows minutes and remaining seconds from millisUntilFinished. For example,
        // 125,000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "( 02:05)".
        resendTimer = object : CountDownTimer(resendSecondsLeft * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(ViewIds.tvEmailResendOTP).isEnabled = false
                resendSecondsLeft--
                findViewById<TextView>(ViewIds.tvEmailTimer).text =
                    "(" + String.format(
                        Locale.getDefault(), " %02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        )
                    ) + ")"
            }

            override fun onFinish() {
                findViewById<TextView>(ViewIds.tvEmailResendOTP).isEnabled = true
                findViewById<TextView>(ViewIds.tvEmailTimer).visibility = View.GONE
            }
        }.start()
    }

    /**
     * The timer is cancelled first, so no further ticks or finish callbacks try to update views of
     * a destroyed activity.
     */
    override fun onDestroy() {
        resendTimer?.cancel()
        super.onDestroy()
    }
    
    /**
     * These helpers create the capture target files and record their paths on the given activity.
     * They must run before the capture intent starts, so onActivityResult can find the files.
     */
    companion object {
        @Throws(IOException::class)
        fun createImageFile(activity: AddGrievanceActivity): File {
            var image: File? = null
            val imageFileName = "img_temp_" + System.currentTimeMillis() + ".png"
            val storageDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera"
            )

            // File.createTempFile treats imageFileName as a prefix, adds random digits and then
            // the ".png" suffix, so the name ends up with ".png" twice, as in
            // img_temp_<millis>.png<digits>.png. The file is created in the public DCIM/Camera
            // folder.
            try {
                image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".png",  /* suffix */
                    storageDir /* directory */
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // If creating the file fails, a File object for the plain name is used instead. It is
            // not created on disk; only its path is recorded.
            if (image == null) image = File(storageDir, imageFileName)

            activity.imageFilePath = image.absolutePath
            AppLogger.log(activity.logTag, "mOutputFilePath=> " + activity.imageFilePath)
            return image
        }

        /**
         * This creates two files in DCIM/Camera: the capture target, which is returned, and a
         * second file that receives the compressed video. Both paths are stored on the activity.
         */
        @Throws(IOException::class)
        fun createVideoFile(activity: AddGrievanceActivity): File {
            var video: File? = null
            val videoFileName = "video_temp_" + System.currentTimeMillis() + ".mp4"
            val storageDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera"
            )


            val compressedFileName = "video_" + System.currentTimeMillis() + ".mp4"
            var compressedVideo: File? = null
            try {
                video = File.createTempFile(
                    videoFileName,  /* prefix */
                    ".mp4",  /* suffix */
                    storageDir /* directory */
                )
                // Both files use the same temp-file naming, so each name carries ".mp4" twice. If
                // either creation fails, that file falls back to an uncreated File with the plain
                // name.
                compressedVideo = File.createTempFile(
                    compressedFileName,  /* prefix */
                    ".mp4",  /* suffix */
                    storageDir /* directory */
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (video == null) video = File(storageDir, videoFileName)
            if (compressedVideo == null) compressedVideo = File(storageDir, compressedFileName)
            // These paths are the input and output of VideoCompressor.compress in
            // onActivityResult's 107 branch.
            activity.compressedVideoPath = compressedVideo.absolutePath
            activity.videoFilePath = video.absolutePath
            AppLogger.log(activity.logTag, "mOutputFilePath=> " + activity.videoFilePath)
            return video
        }
    }
}
