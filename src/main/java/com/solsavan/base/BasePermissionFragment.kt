/*
 * Base fragment that asks the user for one runtime permission at a time and reports each outcome
 * to a PermissionListener. requestPermission stores the listener and a caller tag, reports an
 * already granted permission at once and asks the system for the rest. onRequestPermissionsResult
 * then maps each result to onGranted, onDenied or onNeverAskAgain. showPermissionDeniedDialog can
 * open the app's system settings, and returning from that screen calls onRetry with the stored
 * tag. Each new request replaces the stored listener and tag, so only the latest caller hears
 * results.
 */
package com.solsavan.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.base.PermissionListener
import app.listener.ViewClickListener
import app.util.DialogFactory
import com.nic.moc.R
import java.util.LinkedList

abstract class BasePermissionFragment : BaseFragment() {

    /**
     * Marks the return from the settings screen in onActivityResult.
     */
    private val settingsRequestCode = 1984
    private var permissionListener: PermissionListener? = null
    private var requestedPermissions: Array<String>? = null
    private val permissionRequestCode = 200
    private var tag = ""

    companion object {
        /**
         * Returns false at the first permission not granted; an empty array gives true.
         */
        fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean {
            for (permission in permissions)
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                )
                    return false

            return true
        }
    }


    fun requestPermission(
        permission: String,
        permissionListener: PermissionListener,
        tag: String
    ) {
        val permissionsToRequest = arrayOf(permission)
        this.requestedPermissions = permissionsToRequest
        this.permissionListener = permissionListener
        this.tag = tag
        val pendingRequests = ArrayList<String>()

        for (requested in permissionsToRequest) {
            // context!! throws if the fragment is not attached, so call this only while attached.
            if (ActivityCompat.checkSelfPermission(
                    context!!,
                    requested
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                pendingRequests.add(requested)
            } else {
                this.permissionListener?.onGranted(requested, this.tag)
            }
        }

        // An already granted permission has been reported through onGranted, and no system dialog
        // is shown.
        if (pendingRequests.isEmpty())
            return

        requestPermissions(pendingRequests.toTypedArray(), permissionRequestCode)
    }

    override fun onFragmentCreate(savedInstanceState: Bundle?) {
        super.onFragmentCreate(savedInstanceState)
        // The fragment is not retained across configuration changes, so the stored listener and
        // tag are lost on recreation.
        retainInstance = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Ignores results of requests not made by requestPermission.
        if (requestCode != permissionRequestCode)
            return

        val deniedPermissions = LinkedList<String>()

        for (grantResultIndex in grantResults.indices) {

            if (grantResults[grantResultIndex] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[grantResultIndex])

                // A denial with no rationale to show counts as never ask again and ends
                // processing, so later results in the same batch are not reported.
                if (!shouldShowRequestPermissionRationale(permissions[grantResultIndex])) {

                    permissionListener?.onNeverAskAgain(permissions[grantResultIndex])
                    return
                }
                permissionListener?.onDenied(permissions[grantResultIndex])
            } else {
                permissionListener?.onGranted(permissions[grantResultIndex], tag)
            }
        }
    }

    /**
     * Empty hook called from onFragmentResume on every resume; subclasses can override it.
     */
    override fun onPermissionReady() {}


    fun showPermissionDeniedDialog(context: Context, denyMessage: String) {
        DialogFactory.showConfirmDialog(
            context,
            "", denyMessage, false,
            getString(R.string.settings),
            getString(R.string.close),
            ViewClickListener {
                try {
                    // Opens this app's details page; if no activity handles it, the general
                    // application list is opened instead.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:" + context.packageName)
                    startActivityForResult(intent, settingsRequestCode)
                } catch (ane: ActivityNotFoundException) {
                    ane.printStackTrace()
                    startActivityForResult(
                        Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
                        settingsRequestCode
                    )
                }
            },
            ViewClickListener {
                // The second listener passed to the dialog asks the listener to retry with the
                // stored tag.
                permissionListener?.onRetry(tag)
            })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == settingsRequestCode)
            // resultCode and data are not checked; any return from the settings screen triggers a
            // retry.
            permissionListener?.onRetry(tag)
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        onPermissionReady()
    }


}
