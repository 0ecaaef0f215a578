/*
 * Shows one grievance, fetched by the number passed in the launching intent. The user can collapse
 * its sections, close it with feedback and a star rating, resubmit it with a reason and files, or
 * export it as a PDF. Every network call goes through ServiceGenerator.callAPI with a fresh
 * request code stored in a field, and onResponse picks its branch by comparing the returned code
 * with those fields. A successful detail reply fills the fields and lists, then
 * bindGrievanceDetail pushes them into views and builds the adapters. Picked or captured files
 * arrive in onActivityResult, pass through addAttachment into uploadAttachments, and are sent as
 * multipart parts on resubmit.
 */
package com.solsavan.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.os.SystemClock
import android.provider.OpenableColumns
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import app.adapter.AttachmentAdapter
import app.adapter.CorrespondAdapter
import app.adapter.HistoryAdapter
import app.base.PermissionActivity
import app.base.PermissionListener
import app.listener.ResultCallback
import app.listener.ViewClickListener
import app.listeners.AttachmentClickListener
import app.listeners.MinimumRatingListener
import app.util.AppLogger
import app.util.DialogFactory
import app.util.FileUtils
import app.util.RequestCodes
import app.util.Utils
import app.core.util.getFilePath

import com.google.gson.Gson
import com.solsavan.models.AttachmentData
import com.solsavan.models.CorrespondData
import com.solsavan.models.GrievanceDetailBaseResponse
import com.solsavan.models.GrievanceListData
import com.solsavan.models.HistoryData
import com.solsavan.network.API
import com.solsavan.network.ServiceGenerator
import com.solsavan.requestmodel.GrievanceCloseRequest
import com.solsavan.requestmodel.GrievanceDetailRequest
import com.solsavan.requestmodel.GrievanceListRequest
import com.solsavan.requestmodel.GrievanceResubmitRequest
import com.nic.moc.R

import kotlinx.android.synthetic.main.activity_grievance_detail.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import java.io.File
import java.io.IOException

/**
 * Serves as the click listener for every wired view and as the ResultCallback for all of its API
 * calls, so onClick and onResponse are the single entry points for user actions and server
 * replies.
 */
class GrievanceDetailActivity : PermissionActivity(), View.OnClickListener, ResultCallback {

    /**
     * Toggle state for the three collapsible sections: true means shown with a "-" marker. The
     * detail section starts expanded and the other two collapsed, so the layout's initial
     * visibility must match or the first tap on a section appears to do nothing.
     */
    private var isDetailExpanded = true
    private var isCorrespondenceExpanded = false
    private var isActionHistoryExpanded = false
    /**
     * Passed into the resubmit note string by bindGrievanceDetail; it is only displayed, not
     * checked anywhere in this class.
     */
    private var resubmitLimit = 0
    /**
     * Copied from the detail reply: 0 hides the close section, or the resubmit button and its
     * label; any other value shows them.
     */
    private var closeButtonEnabled = 0
    private var resubmitButtonEnabled = 0
    /**
     * Codes of the latest request of each kind. They start as distinct negative values and are
     * replaced by RequestCodes.nextCode() just before each call. A reply reaches a branch of
     * onResponse only when its code equals the value stored at that moment.
     */
    private var detailRequestCode = -1
    private var closeRequestCode = -2
    private var resubmitRequestCode = -3
    private var exportRequestCode = -4
    /**
     * Created only in bindGrievanceDetail, so it exists only after the first successful detail
     * reply. addAttachment checks isInitialized before notifying it, while the resubmit success
     * branch uses it directly.
     */
    private lateinit var uploadAttachmentAdapter: AttachmentAdapter
    /**
     * Public JVM field, so code outside this class can set it; the camera result branch adds the
     * photo only when it is non-null.
     */
    @JvmField var cameraImageUri: Uri? = null
    /**
     * Absolute path chosen by createImageFile for the next camera photo; the camera branch of
     * onActivityResult reads it back and rewrites it.
     */
    private var outputFilePath: String = ""
    /**
     * Time of the last accepted click, on the elapsedRealtime clock; it is used to drop repeated
     * taps.
     */
    private var lastClickTime: Long =  0

    private val logTag = GrievanceDetailActivity::class.simpleName.toString()
    /**
     * Stays empty until the launching or a new intent supplies "grievance_number"; it is sent as
     * the grievance id in every request.
     */
    private var grievanceNo = ""
    private var grievanceDetail = GrievanceListData()
    /**
     * Server-side attachments shown read-only in rvAttachment; each detail reply replaces the
     * whole list.
     */
    private var attachments = ArrayList<AttachmentData>()
    private var correspondences = ArrayList<CorrespondData>()
    /**
     * Files queued for resubmission. Once bound, the list always ends with a placeholder entry, so
     * real files sit before the last index.
     */
    private var uploadAttachments = ArrayList<AttachmentData>()
    private var actionHistory = ArrayList<HistoryData>()

    companion object {

        // Picks a file in the public DCIM/Camera folder for a camera capture and records its path
        // on the activity. File.createTempFile creates the file and puts random characters between
        // the prefix and the ".png" suffix, so stamp 123 gives a name starting "img_temp_123.png"
        // and ending ".png". If creation throws IOException, the plain name in the same folder is
        // used instead, and no file is created on disk.
        @JvmStatic fun createImageFile(activity: GrievanceDetailActivity): File {
            val timeStamp = System.currentTimeMillis()
            val imageFileName = "img_temp_$timeStamp.png"
            val storageDir: File =
                File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM
                    ), "Camera"
                )

            var image: File? = null
            try {
                image = File.createTempFile(imageFileName, ".png", storageDir)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (image == null) {
                image = File(storageDir, imageFileName)
            }
            // Save a file: path for use with intent get
            activity.outputFilePath = image.absolutePath
            // The camera result branch depends on this path, so calling createImageFile again
            // before that result arrives overwrites it.
            AppLogger.log(activity.logTag, "mOutputFilePath=> ${activity.outputFilePath}")

            return image
        }

        // Shows the attachment chooser dialog with a listener bound to the given activity. It is
        // reached only once both camera and storage permissions are held.
        private fun openCamera(activity: GrievanceDetailActivity) {
            DialogFactory.showAttachmentDialog(
                activity,
                AttachmentClickListener(activity)
            )
        }

    }

    /**
     * Taps within 500 ms of the last accepted one are dropped without updating lastClickTime. For
     * example, after an accepted tap at 1000 ms, taps at 1300 and 1450 are ignored and a tap at
     * 1500 is handled, because 1500 − 1000 is not below 500.
     */
    override fun onClick(view: View?) {

        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()

        // A null view or an id not listed here falls through to the log line at the end.
        when (view?.id) {

            // Each section toggle sets visibility and the +/- marker from the flag's old value,
            // then flips the flag.
            R.id.rlDetailExpandView -> {
                if (isDetailExpanded) {
                    llGrievanceDetailView.visibility = View.GONE
                    tvDetailView.text = "+"
                } else {
                    llGrievanceDetailView.visibility = View.VISIBLE
                    tvDetailView.text = "-"
                }
                isDetailExpanded = !isDetailExpanded
            }

            R.id.rlCorrespondenceExpandView -> {
                if (isCorrespondenceExpanded) {
                    llCorrespondenceDetailView.visibility = View.GONE
                    tvCorrespondenceView.text = "+"
                } else {
                    llCorrespondenceDetailView.visibility = View.VISIBLE
                    tvCorrespondenceView.text = "-"
                }
                isCorrespondenceExpanded = !isCorrespondenceExpanded
            }

            // This section hides or shows the recycler view itself instead of a wrapping layout.
            R.id.rlActionHistoryExpandView -> {
                if (isActionHistoryExpanded) {
                    rvActionHistory.visibility = View.GONE
                    tvActionHistoryView.text = "+"
                } else {
                    rvActionHistory.visibility = View.VISIBLE
                    tvActionHistoryView.text = "-"
                }
                isActionHistoryExpanded = !isActionHistoryExpanded
            }

            // The confirmation dialog opens first, and the feedback text is checked only after the
            // user confirms. An empty feedback therefore shows a message after the dialog instead
            // of blocking it.
            R.id.btnRequestClose -> {
                val title = ""
                val msg = getString(R.string.are_you_sure_close_grievance)
                val positiveClick = getString(R.string.ok)
                val negativeClick = getString(R.string.cancel)

                DialogFactory.showVerifyDialog(
                    this,
                    title,
                    msg,
                    false,
                    false,
                    positiveClick,
                    negativeClick,
                    object : ViewClickListener {
                        override fun onClick(view: View) {

                            // The request is sent only with non-empty feedback. The rating is
                            // truncated to an int, so 3.5 stars are sent as 3.
                            if (!Utils.isEmptyString(edtFeedbackDescription.text.toString())
                            ) {
                                showProgress()
                                try {
                                    val grievanceCloseRequest = GrievanceCloseRequest()
                                    grievanceCloseRequest.grievanceId = grievanceNo
                                    // If prefs or the stored id is missing, the !! operators
                                    // throw, and the catch below hides the progress indicator.
                                    grievanceCloseRequest.userId = prefs!!.getString("userId", "")!!
                                    grievanceCloseRequest.feedback = edtFeedbackDescription.text.toString().trim()
                                    grievanceCloseRequest.rating = rationBar.rating.toInt()

                                    val grievanceCallAPI =
                                        ServiceGenerator.getAPI(this@GrievanceDetailActivity, true)!!
                                            .grievanceClose(grievanceCloseRequest)
                                    // The new code is stored before the call so onResponse routes
                                    // the reply to the close branch, which reloads the detail on
                                    // success.
                                    closeRequestCode = RequestCodes.nextCode()
                                    ServiceGenerator.callAPI(
                                        this@GrievanceDetailActivity,
                                        grievanceCallAPI!!,
                                        closeRequestCode,
                                        this@GrievanceDetailActivity
                                    )
                                } catch (e: Exception) {
                                    // Any failure while building or sending the request ends here:
                                    // progress is hidden and no message is shown.
                                    e.printStackTrace()
                                    dismissProgress()
                                }
                            }else{
                                showMessage(getString(R.string.enter_feedback))
                            }
                        }
                    }
                )
            }

            // Swaps the close section for the resubmit form and hides the button and the "not
            // satisfied" label; btnCancel reverses exactly these four changes.
            R.id.btnResubmitRequest -> {
                llResubmitRequestView.visibility = View.VISIBLE
                llCloseRequestView.visibility = View.GONE
                btnResubmitRequest.visibility = View.GONE
                tvNotSatisfied.visibility = View.GONE
            }

            R.id.btnCancel -> {
                llResubmitRequestView.visibility = View.GONE
                llCloseRequestView.visibility = View.VISIBLE
                btnResubmitRequest.visibility = View.VISIBLE
                tvNotSatisfied.visibility = View.VISIBLE
            }

            // Builds a multipart form with one "attachment[]" part per queued file plus a "params"
            // part holding the request as JSON. An empty reason shows a message and sends nothing.
            R.id.btnSubmit -> {
                if (!Utils.isEmptyString(edtResubmitDescription.text.toString())) {

                    showProgress()
                    try {

                        val grievanceResubmitRequest = GrievanceResubmitRequest()
                        grievanceResubmitRequest.description = edtResubmitDescription.text.trim().toString()
                        grievanceResubmitRequest.grievanceId = grievanceNo
                        grievanceResubmitRequest.userId = prefs?.getString("userId", "")!!

                        // Creates the API from the Retrofit client and passes it the prebuilt
                        // multipart body instead of a request model.
                        val api = ServiceGenerator.getRetrofitClient(this)!!.create(API::class.java)

                        val builder = MultipartBody.Builder()
                        builder.setType(MultipartBody.FORM)

                        // Type 1 is sent as image/png whatever the real format is, type 2 as
                        // application/pdf, and type 3 as application/octet-stream. An entry of any
                        // other type adds no part. Each part reads its file from attachmentPath
                        // when the body is written.
                        for (attachmentData in uploadAttachments) {
                            if (attachmentData.attachmentType == 1) {
                                builder.addFormDataPart(
                                    "attachment[]", attachmentData.attachmentName, RequestBody.create(
                                        MediaType.parse("image/png"),
                                        File(attachmentData.attachmentPath)
                                    )
                                )
                            } else if (attachmentData.attachmentType == 2 || attachmentData.attachmentType == 3) {
                                builder.addFormDataPart(
                                    "attachment[]", attachmentData.attachmentName, RequestBody.create(
                                        MediaType.parse(if (attachmentData.attachmentType == 2) "application/pdf" else "application/octet-stream"),
                                        File(attachmentData.attachmentPath)
                                    )
                                )
                            }
                        }

                        // The text fields travel as one JSON string in this part, next to the file
                        // parts.
                        builder.addFormDataPart("params", Gson().toJson(grievanceResubmitRequest))
                        val requestBody: MultipartBody = builder.build()

                        val callGrievanceResubmit = api.grievanceResubmit(requestBody)

                        // The reply goes to the resubmit branch, which clears the form and the
                        // queue on success.
                        resubmitRequestCode = RequestCodes.nextCode()
                        ServiceGenerator.callAPI(
                            this@GrievanceDetailActivity,
                            callGrievanceResubmit!!,
                            resubmitRequestCode,
                            this@GrievanceDetailActivity
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismissProgress()
                    }
                }else{
                    showMessage(getString(R.string.enter_reason))
                }
            }

            // Opens the chooser at once when camera and storage permissions are both held;
            // otherwise it requests both with the tag "camera".
            R.id.btnAddAttachment -> {
                if (hasAllPermissions(this, arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    DialogFactory.showAttachmentDialog(
                        this,
                        AttachmentClickListener(this)
                    )

                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : PermissionListener {
                            // This runs once per granted permission. Only the storage grant with
                            // tag "camera" opens the chooser, and only if both permissions are
                            // held by then; the camera grant does nothing.
                            override fun onGranted(permission: String, tag: String) {
                                AppLogger.log(logTag,"Granted : $permission")
                                when (permission) {
                                    Manifest.permission.CAMERA ->{
                                    }
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE ->{
                                        if(tag == "camera"){
                                            if (hasAllPermissions(this@GrievanceDetailActivity, arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                                                openCamera(this@GrievanceDetailActivity)
                                            }
                                        }
                                    }
                                }
                            }

                            // Denial of either permission shows the same settings dialog.
                            override fun onDenied(permission: String) {
                                AppLogger.log(logTag,"Denied : $permission")
                                when (permission) {
                                    Manifest.permission.CAMERA -> showSettingsDialog(
                                        this@GrievanceDetailActivity,
                                        getString(R.string.permission_denied_message)
                                    )
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> showSettingsDialog(
                                        this@GrievanceDetailActivity,
                                        getString(R.string.permission_denied_message)
                                    )
                                }
                            }

                            override fun onRetry(permission: String) {

                            }

                            // A permanent denial shows the same settings dialog as an ordinary
                            // one.
                            override fun onNeverAskAgain(permission: String) {
                                AppLogger.log(logTag,"Forever Denied : $permission")
                                when (permission) {
                                    Manifest.permission.CAMERA -> showSettingsDialog(
                                        this@GrievanceDetailActivity,

                                        getString(R.string.permission_denied_message)
                                    )
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> showSettingsDialog(
                                        this@GrievanceDetailActivity,
                                        getString(R.string.permission_denied_message)
                                    )
                                }
                            }
                        },
                        "camera"
                    )
                }
            }

            else -> AppLogger.log(logTag,"View can't found")
        }
    }

    /**
     * Wires the click listeners and starts the detail request. The views that need data are filled
     * later, when onResponse calls bindGrievanceDetail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grievance_detail)

        setupToolbar(getString(R.string.grievance_details))
        setupBackNavigation(true)

        // Without the extra, grievanceNo stays empty and the detail request is still sent. An
        // extra that is present but holds null makes the !! operator throw.
        if (intent.hasExtra("grievance_number")) {
            grievanceNo = intent.extras?.getString("grievance_number")!!
        }

        rlDetailExpandView.setOnClickListener(this)
        rlCorrespondenceExpandView.setOnClickListener(this)
        rlActionHistoryExpandView.setOnClickListener(this)
        btnRequestClose.setOnClickListener(this)
        btnResubmitRequest.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)

        // bindGrievanceDetail installs a new GridLayoutManager on this list again on every bind.
        rvAttachment.layoutManager = GridLayoutManager(this, 2)

        fetchGrievanceDetail()

        // The listener is attached after the request starts; the log prints the bar's rating at
        // that point.
        rationBar.onRatingBarChangeListener = MinimumRatingListener()
        AppLogger.log(logTag,"Rating=>" + rationBar.rating)

        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
    }

    /**
     * Called from onCreate, from onNewIntent and after a successful close or resubmit. Each call
     * stores a new detailRequestCode before sending, and a failure while building the request only
     * hides the progress indicator.
     */
    private fun fetchGrievanceDetail() {
        showProgress()
        try {
            val grievanceDetailRequest = GrievanceDetailRequest()
            grievanceDetailRequest.grievanceId = grievanceNo
            grievanceDetailRequest.userId = prefs!!.getString("userId", "")!!

            val grievanceCallAPI =
                ServiceGenerator.getAPI(this@GrievanceDetailActivity, true)!!
                    .grievanceDetail(grievanceDetailRequest)
            detailRequestCode = RequestCodes.nextCode()
            ServiceGenerator.callAPI(
                this@GrievanceDetailActivity,
                grievanceCallAPI!!,
                detailRequestCode,
                this@GrievanceDetailActivity
            )

        } catch (e: Exception) {
            e.printStackTrace()
            dismissProgress()
        }
    }

    /**
     * Reuses GrievanceListRequest to carry email, grievance number and user id; the reply is
     * handled in the export branch of onResponse.
     */
    private fun exportGrievancePdf() {
        showProgress()
        try {

            val exportRequest = GrievanceListRequest()
            exportRequest.email = prefs?.getString("email", "")!!
            exportRequest.grievanceNo = grievanceNo
            exportRequest.userId = prefs?.getString("userId", "")!!

            val grievanceCallAPI =
                ServiceGenerator.getAPI(this@GrievanceDetailActivity, true)!!
                    .grievancePDFExport(exportRequest)
            exportRequestCode = RequestCodes.nextCode()
            ServiceGenerator.callAPI(
                this@GrievanceDetailActivity,
                grievanceCallAPI!!,
                exportRequestCode,
                this@GrievanceDetailActivity
            )

        } catch (e: Exception) {
            e.printStackTrace()
            dismissProgress()
        }
    }

    /**
     * Progress is hidden for every failure, but the message is logged and shown only when it is
     * non-null, so a null message ends silently.
     */
    override fun onFailure(requestCode: Int, msg: String?) {
        dismissProgress()
        msg?.let {
            AppLogger.log(logTag,it)
            showError(it)
        }
    }

    /**
     * Progress is hidden before parsing, so it stays hidden even when parsing fails. A null
     * response makes response!! throw, and that error, like any JSON or Gson error, lands in the
     * catch and is only printed. The branches are compared in the order detail, close, resubmit,
     * export, and the first equal code wins.
     */
    override fun onResponse(requestCode: Int, response: String?) {
        dismissProgress()

        try {
            val apiResponse = JSONObject(response!!)
            when (requestCode) {
                detailRequestCode -> {
                    // The status is read from the top-level JSON; on 200 the whole string is
                    // parsed a second time by Gson into the typed model.
                    if (apiResponse.getInt("status") == 200) {
                        val grievanceDetailBaseResponse = Gson().fromJson(response, GrievanceDetailBaseResponse::class.java)
                        grievanceDetail = grievanceDetailBaseResponse.grievanceDetailResponse.detail
                        attachments = grievanceDetailBaseResponse.grievanceDetailResponse.attachments
                        correspondences =
                            grievanceDetailBaseResponse.grievanceDetailResponse.corresponds
                        actionHistory = grievanceDetailBaseResponse.grievanceDetailResponse.history
                        // The limit and both button flags come from the same reply and are read
                        // only by bindGrievanceDetail.
                        resubmitLimit =
                            grievanceDetailBaseResponse.grievanceDetailResponse.resubmitLimit
                        resubmitButtonEnabled =
                            grievanceDetailBaseResponse.grievanceDetailResponse.isResubmitBtn
                        closeButtonEnabled =
                            grievanceDetailBaseResponse.grievanceDetailResponse.isCloseBtn

                        // Runs only after every field above is set, because binding reads all of
                        // them.
                        bindGrievanceDetail()
                    } else {
                        // A non-200 detail reply shows a dialog whose button finishes the
                        // activity, since there is no detail to show.
                        val message = apiResponse.getString("message")
                        DialogFactory.showMessageDialogWithListener(this,message, false,object : ViewClickListener {
                            override fun onClick(view: View) {
                                finish()
                            }
                        })
                    }
                }

                closeRequestCode -> {
                    if (apiResponse.getInt("status") == 200) {
                        val message = apiResponse.getString("message")
                        showMessage(message)
                        // After a successful close the detail is reloaded so the status and the
                        // button sections follow the server.
                        fetchGrievanceDetail()
                    } else {
                        val message = apiResponse.getString("message")
                        showMessage(message)
                    }
                }

                resubmitRequestCode -> {
                    if (apiResponse.getInt("status") == 200) {

                        val message = apiResponse.getString("message")
                        showMessage(message)

                        // Clears the reason and the queued files. The list is empty until the
                        // reload's bind adds the placeholder back and builds a new adapter.
                        // uploadAttachmentAdapter must already be initialized here; otherwise this
                        // throws and the catch skips the reload.
                        edtResubmitDescription.setText("")
                        uploadAttachments.clear()
                        uploadAttachmentAdapter.notifyDataSetChanged()

                        fetchGrievanceDetail()
                    } else {
                        val message = apiResponse.getString("message")
                        showMessage(message)
                    }
                }

                exportRequestCode -> {
                    if (apiResponse.getInt("status") == 200) {

                        // The export URL comes from the nested "response" object and is logged;
                        // the dialog that follows uses DetailClickListener.
                        val apiResponseJSONObject = apiResponse.getJSONObject("response")
                        val exportUrl = apiResponseJSONObject.getString("exportUrl")
                        AppLogger.log(logTag,"exportUrl=> $exportUrl")

                        DialogFactory.showMessageDialogWithListener(this,getString(R.string.msg_success_export_file),false,DetailClickListener())
                    } else {
                        val message = apiResponse.getString("message")
                        showMessage(message)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only RESULT_OK results are handled. Code 101 is a camera capture, 102 is picked images and
     * 103 is a picked document; any other code is ignored.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK) {
            var imgPath: String
            when (requestCode) {
                // picked images
                102 -> try {
                    if (intent != null) {
                        // With multiple selection, clipData lists every picked item. If
                        // getFilePath returns null for an item, !! throws and the catch stops the
                        // remaining items.
                        val clipData = intent.clipData
                        if (clipData != null) {
                            val clipCount = clipData.itemCount
                            for (i in 0 until clipCount) {
                                val imageUri = clipData.getItemAt(i).uri
                                if (!Utils.isEmptyString(imageUri.toString())) {
                                    imgPath = getFilePath(this, imageUri)!!

                                    AppLogger.log(logTag,"$i Image URL=>  $imgPath")

                                    // Files that do not exist or are empty are skipped without a
                                    // message.
                                    if (!Utils.isEmptyString(imgPath) && File(imgPath).exists() && File(imgPath).length() > 0) {
                                        val fileName: String = File(imgPath).name
                                        addAttachment(imgPath, fileName, 1, null)
                                    }
                                }
                            }
                        } else if (intent.data != null) {
                            if (!Utils.isEmptyString(intent.data.toString())) {
                                imgPath = getFilePath(this, intent.data!!)!!

                                if (!Utils.isEmptyString(imgPath) && File(imgPath).exists() && File(imgPath).length() > 0) {
                                    val fileName: String = File(imgPath).name
                                    addAttachment(imgPath, fileName, 1, null)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // captured photo
                101 -> try {
                    if (cameraImageUri != null) {
                        // The path is passed through FileUtils.resolveFile, and its result
                        // replaces the field before the file is added.
                        outputFilePath = FileUtils.resolveFile(this, outputFilePath, false)

                        val fileName: String = File(outputFilePath).name
                        addAttachment(outputFilePath, fileName, 1, null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // picked document
                103 -> {
                    // This branch has no try block: a null intent, null data or unresolvable path
                    // throws out of onActivityResult.
                    val pdfFilePath: String = getFilePath(this, intent!!.data!!)!!
                    val pdfUriPath = intent.data!!.path

                    AppLogger.log(logTag,"File Path -->$pdfUriPath")

                    val uriString = intent.data.toString()
                    val originalFile = File(uriString)
                    val selectedFile = File(pdfFilePath)

                    AppLogger.log(logTag,"File Path absolute-->${originalFile.absolutePath}")

                    var fileName: String? = null
                    if (uriString.startsWith("content://")) {
                        var cursor: Cursor? = null
                        try {
                            cursor = contentResolver.query(intent.data!!, null, null, null, null)
                            if (cursor != null && cursor.moveToFirst()) {
                                fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                            }
                        } finally {
                            cursor!!.close()
                        }
                    } else if (uriString.startsWith("file://")) {
                        fileName = originalFile.name
                    }

                    // selectedFile is stored as pdfFile so the upload list can later open it
                    // through Uri.fromFile.
                    addAttachment(pdfFilePath, fileName!!, 2, selectedFile) // pdf
                }
            }
        }
    }

    /**
     * Adds a local file to the resubmit queue unless the queue would exceed the size limit. The
     * stored type comes from the path ending, and the new entry is inserted before the trailing
     * placeholder.
     */
    private fun addAttachment(filePath: String, fileName: String, type: Int, file: File?) {

        var totalSize: Long = 0

        for (i in 0 until uploadAttachments.size) {
            totalSize += uploadAttachments[i].attachmentSize
        }
        totalSize += File(filePath).length()

        // The limit is 5 MiB compared in whole KiB. For example, 4,194,304 bytes queued plus a new
        // 1,572,864-byte file give 5,767,168 bytes, which is 5632 KiB, over 5120, so the file is
        // rejected with a message and the queue is unchanged. A total of 5,243,903 bytes divides
        // down to 5120 and is accepted.
        if(totalSize/1024 > 5 * 1024){
            showMessage(getString(R.string.attachment_limit))
            return
        }

        val attachmentData = AttachmentData()
        attachmentData.attachmentPath = filePath
        attachmentData.attachmentName = fileName
        attachmentData.attachmentSize = File(filePath).length()
        // The ending check is case-sensitive: "pdf" gives 2, "png", "jpg" or "jpeg" give 1, and
        // anything else gives 3, so "photo.PNG" becomes type 3.
        attachmentData.attachmentType =
            if (filePath.endsWith("pdf")) 2 else if (filePath.endsWith("png") || filePath.endsWith(
                    "jpg"
                ) || filePath.endsWith(
                    "jpeg"
                )
            ) 1 else 3
        attachmentData.pdfFile = file
        // Insert before the trailing placeholder entry, added here while the detail has not yet loaded it
        if (uploadAttachments.isEmpty()) uploadAttachments.add(AttachmentData())
        // Inserting at size − 1 keeps the placeholder last: [P] becomes [A, P], then [A, B, P].
        uploadAttachments.add(uploadAttachments.size - 1, attachmentData)
        // Files can be queued before the first successful bind; the list is still updated, and the
        // adapter built later shows them.
        if (::uploadAttachmentAdapter.isInitialized) uploadAttachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Copies the fetched detail into the views and rebuilds all four adapters after every
     * successful detail reply. The status colour is parsed first: a malformed or null colorCode,
     * or a tvStatus background that is not a GradientDrawable, throws. Because this runs inside
     * onResponse's try, everything after it is then skipped.
     */
    @SuppressLint("Range")
    private fun bindGrievanceDetail(){

        (tvStatus.background as GradientDrawable).setColor(Color.parseColor(grievanceDetail.colorCode))

        tvGrievanceNo.text = grievanceDetail.grievanceId
        tvSubmittedDate.text = grievanceDetail.submittedDate
        tvBusinessName.text = grievanceDetail.businessName
        // The business name and its label are shown or hidden together, depending on whether the
        // name is empty.
        if (!Utils.isEmptyString(grievanceDetail.businessName)) {
            tvBusinessName.visibility = View.VISIBLE
            tvBusinessNameLable.visibility = View.VISIBLE
        } else {
            tvBusinessName.visibility = View.GONE
            tvBusinessNameLable.visibility = View.GONE
        }
        tvNatureComplaint.text = grievanceDetail.natureOfComplain
        tvMobileNumber.text = grievanceDetail.mobileNumber
        tvEmail.text = grievanceDetail.email
        tvAddress.text = grievanceDetail.address
        tvDivision_Others.text = grievanceDetail.division
        tvDescriptions.text = grievanceDetail.description
        // webViewDescription receives the same text as tvDescriptions.
        webViewDescription.text = grievanceDetail.description
        tvStatus.text = grievanceDetail.status
        tvResubmitLimit.text = getString(R.string.resubmit_note, resubmitLimit.toString())
        btnResubmitRequest.visibility = if (resubmitButtonEnabled == 0) View.GONE else View.VISIBLE
        tvNotSatisfied.visibility = if (resubmitButtonEnabled == 0) View.GONE else View.VISIBLE
        // An already open resubmit form is hidden only when the server disables resubmission, and
        // a closed form stays closed, so a reload never opens it.
        if (llResubmitRequestView.visibility == View.VISIBLE) {
            llResubmitRequestView.visibility = if (resubmitButtonEnabled == 0) View.GONE else View.VISIBLE
        }
        llCloseRequestView.visibility = if (closeButtonEnabled == 0) View.GONE else View.VISIBLE

        // Clicks on server attachments route by extension: "png" and "jpg" open full screen by
        // URL, and "pdf" opens in WebViewActivity with the name as title. Every other extension,
        // including "jpeg", goes to Utils.openFile, whose failure is only printed.
        val attachmentAdapter = AttachmentAdapter(attachments, this, object : AttachmentAdapter.AttachmentActionListener {
            override fun onItemClick(view: View, position: Int) {
                when (attachments[position].extension) {
                    "png", "jpg" -> {
                        val intent = Intent(this@GrievanceDetailActivity, FullScreenImageActivity::class.java)
                        intent.putExtra("fullScreenImageURL", attachments[position].attachment)
                        startActivity(intent)
                    }
                    "pdf" -> {

                        val path: String? = attachments[position].attachment
                        val intent = Intent(this@GrievanceDetailActivity, WebViewActivity::class.java)
                        intent.putExtra("webURL", path)
                        intent.putExtra("webTitle", attachments[position].attachmentName)
                        startActivity(intent)
                    }
                    else -> {
                        try {
                            Utils.openFile(attachments[position].attachment, this@GrievanceDetailActivity)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onAttachmentButtonClick(view: View) {

            }
        }, false)
        rvAttachment.layoutManager = GridLayoutManager(this, 2)
        rvAttachment.adapter = attachmentAdapter

        val correspondAdapter = CorrespondAdapter(correspondences, this)
        rvCorrespond.adapter = correspondAdapter

        // Exactly one of the correspondence list and the "no updates" label is visible.
        rvCorrespond.visibility = if (correspondences.size > 0) View.VISIBLE else View.GONE
        lblNoUpdatesAvailable.visibility = if (correspondences.size == 0) View.VISIBLE else View.GONE


        // Placeholder entry kept at the end of the upload list
        if (uploadAttachments.isEmpty()) uploadAttachments.add(AttachmentData())
        // A new adapter is built on every bind over the same uploadAttachments list, so queued
        // files survive a reload; only a successful resubmit clears them.
        rvUploadAttachment.layoutManager = GridLayoutManager(this, 2)
        uploadAttachmentAdapter =  AttachmentAdapter(uploadAttachments, this, object :  AttachmentAdapter.AttachmentActionListener {
            override fun onItemClick(view: View, position: Int) {
                when (view.id) {
                    R.id.rowItemView -> run {
                        when (uploadAttachments[position].attachmentType) {
                            1 -> {
                                val intent = Intent(this@GrievanceDetailActivity, FullScreenImageActivity::class.java)
                                intent.putExtra("fullScreenImageURL", "file://" + uploadAttachments[position].attachmentPath)
                                startActivity(intent)
                            }
                            2 -> try {
                                val path = Uri.fromFile(uploadAttachments[position].pdfFile)
                                val pdfIntent = Intent(Intent.ACTION_VIEW)
                                pdfIntent.setDataAndType(path, "application/pdf")
                                pdfIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(pdfIntent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                       }
                    }

                    // Removes the entry at the clicked position and refreshes through the
                    // recycler's current adapter.
                    R.id.ibRemove -> {
                        uploadAttachments.removeAt(position)
                        rvUploadAttachment.adapter!!.notifyDataSetChanged()
                    }
                }
            }

            // The adapter's add button uses the same permission flow as btnAddAttachment, with the
            // tag "camera".
            override fun onAttachmentButtonClick(view: View) {
                if (hasAllPermissions(this@GrievanceDetailActivity, arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    openCamera(this@GrievanceDetailActivity)
                } else {
                    requestPermissions(
                        arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : PermissionListener {
                            // Only the storage grant with tag "camera" opens the chooser, and only
                            // if both permissions are held by then.
                            override fun onGranted(permission: String, tag: String) {
                                AppLogger.log(logTag,"Granted : $permission")
                                when (permission) {
                                    Manifest.permission.CAMERA ->{
                                    }
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE ->{
                                        if(tag == "camera"){
                                            if (hasAllPermissions(this@GrievanceDetailActivity, arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                                                openCamera(this@GrievanceDetailActivity)
                                            }
                                        }
                                    }
                                }
                            }

                            // Denial of either permission shows the same settings dialog.
                            override fun onDenied(permission: String) {
                                AppLogger.log(logTag,"Denied : $permission")
                                when (permission) {
                                    Manifest.permission.CAMERA -> showSettingsDialog(
                                        this@GrievanceDetailActivity,
                                        getString(R.string.permission_denied_message)
                                    )
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> showSettingsDialog(
                                        this@GrievanceDetailActivity,
                                        getString(R.string.permission_denied_message)
                                    )
                                }
                            }

                            override fun onRetry(permission: String) {

                            }

                            // A permanent denial of either permission shows the same settings
                            // dialog.
                            override fun onNeverAskAgain(permission: String) {
                                AppLogger.log(logTag,"Forever Denied : $permission")
                                when (permission) {
                                    Manifest.permission.CAMERA -> showSettingsDialog(
                                        this@GrievanceDetailActivity,
                                        getString(R.string.permission_denied_message)
                                    )
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> showSettingsDialog(
                                        this@GrievanceDetailActivity,
                                        getString(R.string.permission_denied_message)
                                    )
                                }
                            }
                        },
                        "camera"
                    )
                }
            }
        }, true)
        rvUploadAttachment.adapter = uploadAttachmentAdapter

        // The history list's visibility is controlled only by its section toggle, not by whether
        // it has entries.
        val historyAdapter = HistoryAdapter(actionHistory, this)
        rvActionHistory.adapter = historyAdapter
    }

    /**
     * Adds the export menu; returning true makes the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_export, menu)
        return true
    }

    /**
     * Reuses this screen for another grievance: a new number replaces the current one and the
     * detail is fetched again. An intent without the extra leaves the current detail in place, and
     * a null intent makes !! throw.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent!!.hasExtra("grievance_number")) {
            grievanceNo = intent.extras?.getString("grievance_number")!!
            fetchGrievanceDetail()
        }
    }

    /**
     * The export item runs the export when the storage permission is held, or requests it with the
     * tag "storage". The base class result is always returned, so items such as back navigation
     * are still handled there.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.menuExport) {
            if (hasAllPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {

                exportGrievancePdf()
            } else {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    object : PermissionListener {
                        // Only a storage grant with tag "storage" starts the export, and only if
                        // the permission is held by then.
                        override fun onGranted(permission: String, tag: String) {
                            AppLogger.log(logTag,"Granted : $permission")
                            when (permission) {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE ->{
                                    if(tag == "storage"){
                                        if (hasAllPermissions(this@GrievanceDetailActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                                            exportGrievancePdf()
                                        }
                                    }
                                }
                            }
                        }

                        // Denial shows the settings dialog; the export is not attempted.
                        override fun onDenied(permission: String) {
                            AppLogger.log(logTag,"Denied : $permission")
                            when (permission) {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE -> showSettingsDialog(
                                    this@GrievanceDetailActivity,
                                    getString(R.string.permission_denied_message)
                                )
                            }
                        }

                        override fun onRetry(permission: String) {

                        }

                        // A permanent denial shows the same settings dialog as an ordinary denial.
                        override fun onNeverAskAgain(permission: String) {
                            AppLogger.log(logTag,"Forever Denied : $permission")
                            when (permission) {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE -> showSettingsDialog(
                                    this@GrievanceDetailActivity,
                                    getString(R.string.permission_denied_message)
                                )
                            }
                        }
                    },
                    "storage"
                )
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
