/*
 * Runs the settings screen. It has a notification switch set from the stored "pushStatus"
 * preference and a logout row. Tapping logout asks for confirmation, then posts a LogoutRequest
 * through ServiceGenerator, and sendPushNotificationStatus posts a PushNotificationRequest the
 * same way. Both replies come back to onResponse and onFailure on this activity, which tell them
 * apart by comparing the request code with logoutRequestCode or pushRequestCode. Each of those is
 * set from RequestCodes.nextCode() just before its call. A logout reply that parses as JSON clears
 * preferences except five keys and returns RESULT_OK. A confirmed push update stores
 * pendingPushStatus and closes the screen.
 */
package com.solsavan.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import app.ViewIds;
import app.base.BaseActivity;
import app.listener.ResultCallback;
import app.listener.ViewClickListener;
import app.listeners.SettingCheckedListener;
import app.util.AppLogger;
import app.util.DialogFactory;
import app.util.RequestCodes;

import com.solsavan.network.API;
import com.solsavan.network.ServiceGenerator;
import com.solsavan.requestmodel.LogoutRequest;
import com.solsavan.requestmodel.PushNotificationRequest;
import com.nic.moc.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

public final class SettingActivity extends BaseActivity implements ResultCallback, View.OnClickListener {
    /**
     * Maps a view id to its View, so findViewCached calls findViewById once for each id that
     * resolves to a view; it is created lazily on the first lookup.
     */
    public HashMap viewCache;
    /**
     * Read from preferences in onCreate and sent as the user id in both the logout and the push
     * request.
     */
    public String userId = "";
    /**
     * The stored push flag read in onCreate; the switch is checked only when it equals 1, so 0 or
     * any other value shows it off.
     */
    public int pushStatus;
    /**
     * Written back to the "pushStatus" preference once the server confirms a push update; it
     * starts at 1 and this class only reads it.
     */
    public int pendingPushStatus = 1;
    public final String tag = String.valueOf(SettingActivity.class.getSimpleName());
    /**
     * Stays -1 until a logout call is made; onResponse treats a reply as a logout reply only when
     * its code equals this value.
     */
    public int logoutRequestCode = -1;
    public int pushRequestCode = -1;

    /**
     * Checks the cache first and on a miss stores the findViewById result, null included; a stored
     * null reads as a miss, so a missing view is looked up again on the next call.
     */
    @Override
    public View findViewCached(int view_id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(view_id);
        if (view == null) {
            view = findViewById(view_id);
            viewCache.put(view_id, view);
        }
        return view;
    }

    /**
     * Needs prefs from BaseActivity to be non-null; otherwise a NullPointerException ends creation
     * before any listener is attached.
     */
    @Override // android.app.Activity
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        String title = getString(R.string.settings);
        Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.settings)");
        setupToolbar(title);
        setupBackNavigation(true);
        final SharedPreferences sharedPreferences = this.prefs;
        // Each null branch below ends in throwNpe, so reaching the switch setup means prefs and
        // the stored userId were both non-null.
        if (sharedPreferences != null) {
            String userId = sharedPreferences.getString("userId", "");
            if (userId != null) {
                this.userId = userId;
                final SharedPreferences sharedPreferences2 = this.prefs;
                if (sharedPreferences2 != null) {
                    this.pushStatus = sharedPreferences2.getInt("pushStatus", 0);
                    AppLogger.log(this.tag, "push status :: " + this.pushStatus);
                    ((LinearLayout) findViewCached(ViewIds.llSettingLogout)).setOnClickListener(this);
                    // The checked state is set before the change listener is attached two lines
                    // down, so setting it up here does not fire SettingCheckedListener.
                    SwitchCompat switchCompat = (SwitchCompat) findViewCached(ViewIds.switchNotification);
                    Intrinsics.checkExpressionValueIsNotNull(switchCompat, "switchNotification");
                    switchCompat.setChecked(this.pushStatus == 1);
                    ((SwitchCompat) findViewCached(ViewIds.switchNotification)).setOnCheckedChangeListener(new SettingCheckedListener(this));
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Handles only the logout row: the click opens a two-button dialog, and the network call runs
     * only from the listener passed to that dialog.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (view.getId() == R.id.llSettingLogout) {
            String message = getString(R.string.are_you_sure_you_want_to_logout);
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.are_y\u2026_sure_you_want_to_logout)");
            String logoutText = getString(R.string.logout);
            Intrinsics.checkExpressionValueIsNotNull(logoutText, "getString(R.string.logout)");
            String cancelText = getString(R.string.cancel);
            Intrinsics.checkExpressionValueIsNotNull(cancelText, "getString(R.string.cancel)");
            DialogFactory.showVerifyDialog(this, "", message, false, false, logoutText, cancelText, new ViewClickListener() {
                @Override // app.listener.ViewClickListener
                public void onClick(View view) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    SettingActivity settingActivity = SettingActivity.this;
                    // Progress is shown before the request is built; if building or starting the
                    // call throws, the catch dismisses it, otherwise onResponse or onFailure does.
                    settingActivity.showProgress();
                    try {
                        LogoutRequest logoutRequest = new LogoutRequest();
                        logoutRequest.setUserId(settingActivity.userId);
                        API api = ServiceGenerator.INSTANCE.getAPI(settingActivity, true);
                        if (api == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Call<Object> logoutCall = api.logout(logoutRequest);
                        // The code is taken before callAPI, so it is already in place when the
                        // reply is matched in onResponse.
                        settingActivity.logoutRequestCode = RequestCodes.nextCode();
                        if (logoutCall == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        ServiceGenerator.INSTANCE.callAPI(settingActivity, logoutCall, settingActivity.logoutRequestCode, settingActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        settingActivity.dismissProgress();
                    }
                }
            });
        }
    }

    /**
     * Dismisses progress first, then parses the body as JSON; a body that is not JSON throws into
     * the catch and nothing else happens, logout included.
     */
    @Override // app.listener.ResultCallback
    public void onResponse(int request_code, String response_string) {
        dismissProgress();
        try {
            JSONObject jsonObject = new JSONObject(response_string);
            // The logout branch ignores the JSON content: any reply that parses clears the stored
            // session and returns RESULT_OK with "setting_logout" set to true to the caller.
            if (request_code == this.logoutRequestCode) {
                clearPreservingSettings();
                Intent intent = new Intent();
                intent.putExtra("setting_logout", true);
                setResult(RESULT_OK, intent);
                finish();
            } else if (request_code == this.pushRequestCode) {
                // Only a status of 200 is handled: the server message goes into a one-button
                // dialog, and confirming it stores pendingPushStatus and finishes.
                if (jsonObject.getInt("status") == 200) {
                    String message = jsonObject.getString("message");
                    Intrinsics.checkExpressionValueIsNotNull(message, "jsonObject.getString(Con\u2026ts.Params.PARAMS_MESSAGE)");
                    String okText = getString(R.string.ok);
                    Intrinsics.checkExpressionValueIsNotNull(okText, "getString(R.string.ok)");
                    DialogFactory.showVerifyDialog(this, "", message, false, false, okText, "", new ViewClickListener() {
                        @Override // app.listener.ViewClickListener
                        public void onClick(View view) {
                            Intrinsics.checkParameterIsNotNull(view, "view");
                            SharedPreferences sharedPreferences = SettingActivity.this.prefs;
                            if (sharedPreferences != null) {
                                sharedPreferences.edit().putInt("pushStatus", SettingActivity.this.pendingPushStatus).apply();
                                SettingActivity.this.finish();
                                return;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    });
                }
            } else {
                // A reply with any other request code only shows its server message.
                String message = jsonObject.getString("message");
                Intrinsics.checkExpressionValueIsNotNull(message, "jsonObject.getString(Con\u2026ts.Params.PARAMS_MESSAGE)");
                showMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null error body only dismisses progress; otherwise the text is logged and shown.
     */
    @Override // app.listener.ResultCallback
    public void onFailure(int request_code, String response_string) {
        dismissProgress();
        if (response_string != null) {
            AppLogger.log(this.tag, response_string);
            showError(response_string);
        }
    }

    // Clears all preferences but keeps the shared data, device token, language and menu content
    public final void clearPreservingSettings() {
        // All five values are read before clear() because clear wipes them; a missing key comes
        // back as "" and is written back as "". For example, with userId, pushStatus and
        // language="English" stored, only language="English" plus the other four kept keys as
        // empty strings remain.
        SharedPreferences sharedPreferences = this.prefs;
        SharedPreferences.Editor editor;
        if (sharedPreferences != null) {
            editor = sharedPreferences.edit();
        } else {
            editor = null;
        }
        SharedPreferences sharedPreferences1 = this.prefs;
        if (sharedPreferences1 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String commonData = sharedPreferences1.getString("commonData", "");
        SharedPreferences sharedPreferences2 = this.prefs;
        if (sharedPreferences2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String deviceToken = sharedPreferences2.getString("deviceToken", "");
        SharedPreferences sharedPreferences3 = this.prefs;
        if (sharedPreferences3 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String language = sharedPreferences3.getString("language", "");
        SharedPreferences sharedPreferences4 = this.prefs;
        if (sharedPreferences4 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String webContent = sharedPreferences4.getString("web_content", "");
        SharedPreferences sharedPreferences5 = this.prefs;
        if (sharedPreferences5 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String divisionMenu = sharedPreferences5.getString("division_menu", "");
        if (editor == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The same editor is reused after clear, and each put is applied on its own, so the five
        // kept keys are written after the wipe.
        editor.clear().apply();
        editor.putString("commonData", commonData).apply();
        editor.putString("deviceToken", deviceToken).apply();
        editor.putString("language", language).apply();
        editor.putString("web_content", webContent).apply();
        editor.putString("division_menu", divisionMenu).apply();
    }

    /**
     * Sends the given status with userId; the reply reaches onResponse under pushRequestCode, and
     * the stored preference changes only after a 200 reply is confirmed in its dialog.
     */
    public final void sendPushNotificationStatus(int status) {
        showProgress();
        try {
            PushNotificationRequest pushNotificationRequest = new PushNotificationRequest();
            pushNotificationRequest.setUserId(this.userId);
            pushNotificationRequest.setNotificationStatus(status);
            API api = ServiceGenerator.INSTANCE.getAPI(this, true);
            if (api == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Call<Object> pushCall = api.pushNotification(pushNotificationRequest);
            // Replaces any earlier code, so a reply to an earlier push call no longer matches
            // pushRequestCode.
            this.pushRequestCode = RequestCodes.nextCode();
            if (pushCall == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            ServiceGenerator.INSTANCE.callAPI(this, pushCall, this.pushRequestCode, this);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
        }
    }
}
