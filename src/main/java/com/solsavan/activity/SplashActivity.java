/*
 * Runs the startup screen. onCreate records an optional grievance number and fromPush flag from
 * the launch intent, requests the Firebase instance id with DeviceTokenListener, logs whether a
 * device token is already stored, and applies the stored language. onResume fetches an SSL key
 * through ServiceGenerator on a device that RootDetector does not flag as rooted; on a flagged
 * device it shows the rooting message instead. onResponse turns a 200 reply into
 * MyApplication.sslPin. Only after that does it start loading common data through the view model
 * and observe it with SplashObserver.
 */
package com.solsavan.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.base.BaseActivity;
import app.repository.CommonRepository;
import app.cache.CommonDataViewModel;
import app.listener.ResultCallback;
import app.listeners.DeviceTokenListener;
import app.listeners.SplashObserver;
import app.util.AppLogger;
import app.util.RequestCodes;
import app.core.util.RootDetector;
import app.core.util.ShowMessageRunnable;
import app.util.Utils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.solsavan.base.MyApplication;
import com.solsavan.network.API;
import com.solsavan.network.ServiceGenerator;
import com.nic.moc.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

public final class SplashActivity extends BaseActivity implements ResultCallback {
    public HashMap viewCache;
    public final String tag = String.valueOf(SplashActivity.class.getSimpleName());
    /**
     * Copied from the launch extras, like grievanceNumber below; both keep their defaults when the
     * intent has no "grievance_number".
     */
    public boolean fromPush;
    public String grievanceNumber = "";
    /**
     * Stays -2 until onResume assigns a fresh code; onResponse ignores replies whose code differs.
     */
    public int sslKeyRequestCode = -2;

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
     * An intent that has "grievance_number" mapped to null, or a null prefs, makes this throw
     * NullPointerException.
     */
    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        String grievanceNumber;
        Boolean fromPush;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (getIntent().hasExtra("grievance_number")) {
            Intent intent = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            Bundle extras = intent.getExtras();
            if (extras != null) {
                grievanceNumber = extras.getString("grievance_number");
            } else {
                grievanceNumber = null;
            }
            if (grievanceNumber != null) {
                this.grievanceNumber = grievanceNumber;
                Intent intent2 = getIntent();
                Intrinsics.checkExpressionValueIsNotNull(intent2, "intent");
                Bundle extras2 = intent2.getExtras();
                if (extras2 != null) {
                    // fromPush defaults to false when the extra is absent, so the throwNpe below
                    // is reached only when extras is null.
                    fromPush = Boolean.valueOf(extras2.getBoolean("fromPush", false));
                } else {
                    fromPush = null;
                }
                if (fromPush != null) {
                    this.fromPush = fromPush.booleanValue();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(firebaseInstanceId, "FirebaseInstanceId.getInstance()");
        Task<InstanceIdResult> instanceIdTask = firebaseInstanceId.getInstanceId();
        DeviceTokenListener deviceTokenListener = new DeviceTokenListener(this);
        // The listener is attached with the main-thread executor, so DeviceTokenListener runs on
        // the UI thread.
        instanceIdTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, deviceTokenListener);
        StringBuilder startMessage = new StringBuilder("Token -> ");
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            String deviceToken = sharedPreferences.getString("deviceToken", "");
            // Only whether a token exists is logged, for example "Token -> missing" for a null or
            // empty stored value, never the token itself.
            startMessage.append(deviceToken == null || deviceToken.length() == 0 ? "missing" : "present");
            Log.e(this.tag, startMessage.toString());
            SharedPreferences sharedPreferences2 = this.prefs;
            if (sharedPreferences2 != null) {
                // Any stored language other than the escaped literal maps to "English", including
                // the "English" default for a missing key, so Utils.setAppLocale gets one of two
                // values.
                String locale = "\u0939\u093f\u0928\u094d\u0926\u0940".equals(sharedPreferences2.getString("language", "English")) ? "\u0939\u093f\u0928\u094d\u0926\u0940" : "English";
                Utils.setAppLocale(this, locale);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Runs on every resume, so each return to this screen takes a new request code and fetches the
     * key again; a reply to an earlier fetch then no longer matches and is ignored.
     */
    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        if (!RootDetector.isDeviceRooted()) {
            this.sslKeyRequestCode = RequestCodes.nextCode();
            // getAPI is called with false here, unlike the true used for the settings calls; a
            // null API or call throws NullPointerException.
            API api = ServiceGenerator.INSTANCE.getAPI(this, false);
            if (api != null) {
                Call<Object> sslKey = api.getSslKey();
                ServiceGenerator serviceGenerator = ServiceGenerator.INSTANCE;
                if (sslKey != null) {
                    serviceGenerator.callAPI(this, sslKey, this.sslKeyRequestCode, this);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        // A flagged device gets only the message, posted through runOnUiThread; no key request is
        // made.
        String message = getString(R.string.rooting_detected_msg);
        try {
            if (RootDetector.isDeviceRooted()) {
                runOnUiThread(new ShowMessageRunnable(this, "", message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // app.listener.ResultCallback
    public void onResponse(int request_code, String response_string) {
        String sslPin;
        try {
            if (request_code == this.sslKeyRequestCode) {
                JSONObject jsonObject = new JSONObject(response_string);
                if (jsonObject.getInt("status") == 200) {
                    JSONObject responseObject = jsonObject.getJSONObject("response");
                    String sslKey = responseObject.getString("sslKey");
                    Intrinsics.checkExpressionValueIsNotNull(sslKey, "responseObject.getString(\"sslKey\")");
                    // An empty sslKey leaves the pin empty; a key "abc" becomes "sha256/abc".
                    if (sslKey.length() == 0) {
                        sslPin = "";
                    } else {
                        sslPin = "sha256/" + responseObject.getString("sslKey");
                    }
                    Intrinsics.checkParameterIsNotNull(sslPin, "<set-?>");
                    MyApplication.sslPin = sslPin;
                    // The common-data load starts only after the pin is stored; a null view model,
                    // repository or LiveData just skips loading or observing.
                    CommonDataViewModel commonDataViewModel = this.viewModel;
                    if (commonDataViewModel != null) {
                        commonDataViewModel.loadCommonData(this, false);
                    }
                    CommonDataViewModel commonDataViewModel2 = this.viewModel;
                    if (commonDataViewModel2 != null) {
                        CommonRepository repository = commonDataViewModel2.repository;
                        LiveData commonData;
                        if (repository != null) {
                            commonData = repository.commonData;
                        } else {
                            commonData = null;
                        }
                        if (commonData != null) {
                            commonData.observe(this, new SplashObserver(this));
                        }
                    }
                } else {
                    // A non-200 status shows the server message and does not load common data.
                    String message = jsonObject.getString("message");
                    Intrinsics.checkExpressionValueIsNotNull(message, "jsonObject.getString(Con\u2026ts.Params.PARAMS_MESSAGE)");
                    showMessage(message);
                }
            }
        } catch (Exception e) {
            // A parse error or a missing field is shown as text through showError after progress
            // is dismissed.
            dismissProgress();
            e.printStackTrace();
            showError(e.toString());
        }
    }

    /**
     * A null body dismisses progress silently; otherwise the text is logged and shown.
     */
    @Override // app.listener.ResultCallback
    public void onFailure(int request_code, String response_string) {
        dismissProgress();
        if (response_string != null) {
            AppLogger.log(this.tag, response_string);
            showError(response_string);
        }
    }
}
