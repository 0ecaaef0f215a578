/*
 * Runs runtime permission requests for activities that extend it and reports each outcome through
 * a PermissionListener. requestPermissions stores the listener and tag, reports permissions that
 * are already granted, and sends the rest in one system request. onRequestPermissionsResult turns
 * each answer into onGranted, onDenied or onNeverAskAgain. Returning from the settings screen,
 * matched by SETTINGS_CODE, calls onRetry. Each new request replaces the shared listener and tag,
 * so results from an earlier request go to the latest listener.
 */
package app.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nic.moc.R;

import app.listener.ViewClickListener;
import app.util.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PermissionActivity extends BaseActivity {
    /**
     * Read by every later callback path: permission results, the settings screen and the dialog's
     * second button. A listener is not captured per request.
     */
    public PermissionListener listener;
    public String[] permissions;
    public HashMap<Integer, View> viewCache;
    /**
     * Passed back with onGranted and onRetry, and stays "" until requestPermissions sets it.
     */
    public String tag = "";

    /**
     * Request permission list.
     * Each of these strings must be
     * one of the permissions declared in AndroidManifest.
     * Permissions that are already granted are reported to the listener at once.
     * @param permissions list : Permission.
     */
    public final void requestPermissions(String[] permissions, PermissionListener listener, String tag) {
        this.permissions = permissions;
        this.listener = listener;
        this.tag = tag;

        // Example: with CAMERA granted and RECORD_AUDIO not, onGranted(CAMERA, tag) fires in the
        // loop and only RECORD_AUDIO goes to the system dialog.
        ArrayList<String> permissionsNotGranted = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean hasPermission = ContextCompat.checkSelfPermission(this, permissions[i]) == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                permissionsNotGranted.add(permissions[i]);
            } else {
                if (this.listener != null) {
                    this.listener.onGranted(permissions[i], this.tag);
                }
            }
        }
        // If every permission is already granted, or the array is empty, no system request is made
        // and onRequestPermissionsResult does not run for this call.
        if (!permissionsNotGranted.isEmpty()) {
            String[] arrayPermissionNotGranted = permissionsNotGranted.toArray(new String[permissionsNotGranted.size()]);
            ActivityCompat.requestPermissions(
                    this,
                    arrayPermissionNotGranted, RC_PERMISSION);
        }
    }

    /**
     * Looks a view up once and serves later calls from viewCache, and nothing here removes
     * entries. A null result is stored too, but get returns null for it, so that id is searched
     * again on the next call.
     */
    @Override
    public View findViewCached(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View cachedView = viewCache.get(viewId);
        if (cachedView != null) {
            return cachedView;
        }
        View newCacheView = findViewById(viewId);
        viewCache.put(viewId, newCacheView);
        return newCacheView;
    }

    /**
     * Checks against the given context, not this activity. Returns true for an empty array, and
     * keeps looping after a miss.
     */
    public final boolean hasAllPermissions(Context context, String[] permissions) {
        boolean checkAllPermission = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                checkAllPermission = false;
            }
        }
        return checkAllPermission;
    }

    /**
     * Shows a dialog that leads the user to the app settings.
     */
    public final void showSettingsDialog(
            final Context context,
            String denyMessage
    ) {
        String settings = getString(R.string.settings);
        String close = getString(R.string.close);
        DialogFactory.showConfirmDialog(this, "", denyMessage, false, settings, close,
                new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens this package's details page. If no activity handles that intent,
                        // it falls back to the list of all apps. Both use SETTINGS_CODE, so coming
                        // back triggers onRetry.
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            startActivityForResult(intent, SETTINGS_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            // Open Manage Apps settings.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            startActivityForResult(intent, SETTINGS_CODE);
                        }
                    }
                },
                new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The second listener retries at once with the stored tag, without leaving
                        // the app.
                        if (listener != null) {
                            listener.onRetry(PermissionActivity.this.tag);
                        }
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, so any return from settings counts as a retry.
        if (requestCode == SETTINGS_CODE) {
            if (listener != null) {
                listener.onRetry(this.tag);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_PERMISSION) {
            LinkedList<String> permissionDeny = new LinkedList<>();
            // grantResults lines up with permissions by index, and an empty array gives no
            // callback.
            for (int index = 0; index < grantResults.length; index++) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    permissionDeny.add(permissions[index]);
                    // A denial with a false rationale flag counts as never-ask-again, and the
                    // return skips every later result. For example, with [denied without
                    // rationale, granted], only onNeverAskAgain fires.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])) {
                        listener.onNeverAskAgain(permissions[index]);
                        return;
                    } else {
                        listener.onDenied(permissions[index]);
                    }
                } else {
                    listener.onGranted(permissions[index], tag);
                }
            }
        }
    }

    /**
     * Request codes matched in onRequestPermissionsResult and onActivityResult.
     */
    private static final int RC_PERMISSION = 231;
    private static final int SETTINGS_CODE = 1984;
}
