/*
 * Gathers stateless helpers used across the app: reading a device identifier, finding a local IPv4
 * address, saving a bitmap as a PNG in an app-named folder, switching the resource locale,
 * measuring screen width, checking text input, and opening a URL in a viewer chosen by its file
 * extension. The helpers share no mutable state, and none needs another to be called first. Most
 * failures are caught and become null, an empty string, a log line or a toast instead of being
 * thrown.
 */
package app.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Patterns
import android.widget.Toast
import com.nic.moc.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.text.DecimalFormat
import java.util.Locale

object Utils {

    /**
     * Log tag for every AppLogger call in this object; it resolves to "Utils".
     */
    val tag = Utils::class.java.simpleName

    private val decimalFormatter = DecimalFormat("00")


    /**
     * On Android 10 (Q) and later this returns Settings.Secure.ANDROID_ID. Below Q it needs
     * READ_PHONE_STATE and returns "" if that permission is not granted. With the permission, it
     * prefers the telephony identifier (imei on O and later, deviceId before O) and falls back to
     * ANDROID_ID when deviceId is null. The chosen value is logged before it is returned.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic fun getDeviceId(context: Context): String {

        val identifier: String

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            identifier =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        } else {

            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // The permission is checked before any TelephonyManager getter, because those getters
            // require READ_PHONE_STATE; callers must treat "" as meaning no identifier.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return ""
            }

            // deviceId is used here only as a null test; on O and later the value actually
            // returned comes from imei.
            identifier = if (tm.deviceId != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tm.imei
                } else {
                    tm.deviceId
                }
            } else {
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }
        }

        AppLogger.log(tag, "AndroidId => $identifier")
        return identifier
    }

    fun getLocalIpAddress(): String? {
        try {
            val en = NetworkInterface
                .getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en.nextElement()
                val enumIpAddr = intf.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress = enumIpAddr.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        AppLogger.log(tag, "Ip Address=> ${inetAddress.hostAddress}")
                        return inetAddress.hostAddress
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }

        return null
    }

    /**
     * Writes the bitmap as a PNG named fileName into a folder named after R.string.app_name,
     * creating the folder if needed. Then it broadcasts a media-scan intent for the file and
     * returns its absolute path; any failure is logged and yields null.
     */
    fun saveImage(context: Context, bitmapImage: Bitmap, fileName: String?): String? {
        //make directory if not exists
        var cacheDirectory: File? = null
        var fileNewpic: File? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            // Uses the app-specific external files directory when external storage is mounted,
            // otherwise internal filesDir.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                cacheDirectory = File(
                    context.getExternalFilesDir(null)
                        .toString() + "/" + context.getString(R.string.app_name)
                )
            } else {
                cacheDirectory =
                    File(context.filesDir.toString() + "/" + context.getString(R.string.app_name))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val file: File
            // cacheDirectory is null only if building the path above threw; in that case the data
            // directory is used instead.
            if (cacheDirectory != null) {
                file = cacheDirectory
            } else {
                file = File(
                    Environment.getDataDirectory()
                        .toString() + "/" + context.getString(R.string.app_name)
                )
            }

            if (!file.exists()) {
                file.mkdirs()
            }
            fileNewpic = File(file, fileName)
            fileOutputStream = FileOutputStream(fileNewpic)

            // The quality argument of 100 has no effect for PNG, which is lossless.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val contentUri = Uri.fromFile(fileNewpic)
            mediaScanIntent.data = contentUri
            // The scan request goes out only after the bitmap was compressed and flushed without
            // an exception, so it always points at a fully written file.
            context.sendBroadcast(mediaScanIntent)
            return fileNewpic.absolutePath
        } catch (fileNotFoundException: FileNotFoundException) {
            AppLogger.log(tag, "Exception while trying to save file to internal storage: $fileNewpic $fileNotFoundException")
            return null
        } catch (ioexception: IOException) {
            AppLogger.log(tag, "Exception while trying to flush the output stream$ioexception")
            return null
        } catch (exception: Exception) {
            exception.printStackTrace()
            return null
        } finally {
            // Runs on every path, including the early returns in the catch blocks; a close failure
            // is only logged, so the value already chosen is still returned.
            try {
                fileOutputStream?.close()
            } catch (e: Exception) {
                AppLogger.log(tag, "Exception wile trying to close file output stream.$e")
            }

        }
    }

    /**
     * Maps the display name "हिन्दी" to "hi" and every other value to "en". It makes that locale
     * the JVM default and pushes a fresh Configuration into the given context's resources, so
     * later resource lookups through that context use the new language.
     */
    @JvmStatic fun setAppLocale(context: Context, lang: String) {

        val languageCode = if (lang == "हिन्दी") "HI" else "EN"
        AppLogger.log(tag, "set Locale Lang=> ${languageCode.toLowerCase(
            Locale.getDefault()
        )}")

        val locale = Locale(languageCode.toLowerCase(Locale.getDefault()))
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity or a ClassCastException is
     * thrown. Returns the default display's width in pixels.
     */
    fun getScreenWidth(context: Context): Int {
        val displaymetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(displaymetrics)
        val width = displaymetrics.widthPixels
        return width
    }


    /**
     * Returns true for null, "", the word "null" in any case, "(null)" in any case, and text made
     * only of characters at or below ' ' (spaces and control characters); otherwise returns false.
     */
    @JvmStatic fun isEmptyString(text: String?): Boolean {
        if (text == null || text.isEmpty() || text.equals("null", ignoreCase = true)) {
            return true
        }

        val length: Int
        length = text.length

        // trim leading and trailing whitespace
        var len = length - 1
        var st = 0

        var first = true
        // Hand-written trim: st moves past leading blanks until a non-blank is found, then len
        // moves back from the end. For "  ab " this gives st=2 and len=3, so temp is "ab". For "
        // " st passes len and temp is "".
        while (st <= len) {
            val value = if (first) text[st] else text[len]
            if (first) {
                if (value <= ' ') {
                    ++st
                } else {
                    first = false
                }
            } else {
                if (value <= ' ') {
                    --len
                } else {
                    break
                }
            }
        }
        val temp = text.subSequence(st, len + 1).toString()

        // The "(null)" comparison uses the untrimmed text, so only an exact match (ignoring case)
        // counts.
        return if (temp.isNotEmpty() && !text.equals("(null)", ignoreCase = true)) {
            false
        } else {
            true
        }

    }

    /**
     * True only when the whole non-empty text matches Android's Patterns.EMAIL_ADDRESS.
     */
    fun isValidEmail(text: String): Boolean {
        if (text.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            return true
        }
        return false
    }

    /**
     * Checks length only: any text of exactly 10 characters passes, whatever those characters are.
     */
    fun isValidPhone(text: String): Boolean {
        if (text.isNotEmpty() && text.length == 10) {
            return true
        }
        return false
    }

    @JvmStatic fun openFile(url: String, context: Context) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW)
            // Check what kind of file you are trying to open, by comparing the url with extensions.
            // When the if condition is matched, the correct intent (mime) type is set,
            // so Android knows what application to use to open the file
            if (url.endsWith(".doc") || url.endsWith(".docx")) {
                // Word document
                intent.setDataAndType(uri, "application/msword")
            } else if (url.endsWith(".pdf")) {
                // PDF file
                intent.setDataAndType(uri, "application/pdf")
            } else if (url.endsWith(".ppt") || url.endsWith(".pptx")) {
                // Powerpoint file
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint")
            } else if (url.endsWith(".xls") || url.endsWith(".xlsx")) {
                // Excel file
                intent.setDataAndType(uri, "application/vnd.ms-excel")
            } else if (url.endsWith(".zip")) {
                // ZIP file
                intent.setDataAndType(uri, "application/zip")
            } else if (url.endsWith(".rar")) {
                // RAR file
                intent.setDataAndType(uri, "application/x-rar-compressed")
            } else if (url.endsWith(".rtf")) {
                // RTF file
                intent.setDataAndType(uri, "application/rtf")
            } else if (url.endsWith(".wav") || url.endsWith(".mp3")) {
                // Audio file
                intent.setDataAndType(uri, "audio/x-wav")
            } else if (url.endsWith(".gif")) {
                // GIF file
                intent.setDataAndType(uri, "image/gif")
            } else if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")) {
                // Image file
                intent.setDataAndType(uri, "image/jpeg")
            } else if (url.endsWith(".txt")) {
                // Text file
                intent.setDataAndType(uri, "text/plain")
            } else if (url.endsWith(".3gp") || url.endsWith(".mpg") ||
                url.endsWith(".mpeg") || url.endsWith(".mpe") || url.endsWith(".mp4") || url.endsWith(
                    ".avi"
                )
            ) {
                // Video files
                intent.setDataAndType(uri, "video/*")
            } else {
                // Other extensions: let the user choose the application
                intent.setDataAndType(uri, "*/*")
            }

            // This flag is required when starting an activity from a non-Activity context, such as
            // the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

        } catch (e: Exception) {
            Toast.makeText(
                context,
                "No application found which can open the file",
                Toast.LENGTH_SHORT
            ).show()
        }

    }

}
