/*
 * Hosts a WebView that loads BuildConfig.webcontent_url plus "m-commerce-multi/" with JavaScript
 * and DOM storage enabled. When launched from a push with a grievance number, onCreate first sets
 * the "isOpenDetail" preference and starts GrievanceListActivity with that number, then still sets
 * up the WebView. Back presses walk the WebView history first. With no history left, a first press
 * shows a toast and arms exitPressedOnce for two seconds, and a second press inside that window
 * finishes.
 */
package com.solsavan.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.ViewIds;
import app.base.BaseActivity;
import app.complaint.model.CommonResponse;
import app.listeners.WebContentChromeClient;
import app.listeners.WebContentViewClient;

import com.google.gson.Gson;
import com.nic.moc.BuildConfig;
import com.nic.moc.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class WebContentActivity extends BaseActivity {
    public HashMap viewCache;
    public final String tag = WebContentActivity.class.getSimpleName();
    /**
     * Set from the "fromPush" extra and cleared as soon as onCreate acts on it, so the list screen
     * is started at most once per creation.
     */
    public boolean openDetailFromPush;
    public String grievanceNumber = "";
    /**
     * True only during the two seconds after a back press made with no WebView history.
     */
    public boolean exitPressedOnce;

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
     * A null prefs, or a "grievance_number" extra whose value is null, makes this throw
     * NullPointerException.
     */
    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        Boolean fromPush;
        String grievanceNumber;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_content);
        if (getIntent().hasExtra("grievance_number")) {
            Intent intent2 = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent2, "intent");
            Bundle extras2 = intent2.getExtras();
            if (extras2 != null) {
                grievanceNumber = extras2.getString("grievance_number");
            } else {
                grievanceNumber = null;
            }
            if (grievanceNumber != null) {
                this.grievanceNumber = grievanceNumber;
                Intent intent3 = getIntent();
                Intrinsics.checkExpressionValueIsNotNull(intent3, "intent");
                Bundle extras3 = intent3.getExtras();
                if (extras3 != null) {
                    fromPush = Boolean.valueOf(extras3.getBoolean("fromPush", false));
                } else {
                    fromPush = null;
                }
                if (fromPush != null) {
                    this.openDetailFromPush = fromPush.booleanValue();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        // The list activity is started ahead of the WebView setup, but this activity is not
        // finished, so it stays under the list screen.
        if (this.openDetailFromPush) {
            this.openDetailFromPush = false;
            Intent listIntent = new Intent(this, GrievanceListActivity.class);
            SharedPreferences sharedPreferences = this.prefs;
            if (sharedPreferences != null) {
                // The flag is stored before startActivity, and the list screen also gets
                // "isOpen"=true and the grievance number in its intent.
                sharedPreferences.edit().putBoolean("isOpenDetail", true).apply();
                listIntent.putExtra("grievance_number", this.grievanceNumber);
                listIntent.putExtra("isOpen", true);
                startActivity(listIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        Gson jsonParser = new Gson();
        SharedPreferences sharedPreferences2 = this.prefs;
        if (sharedPreferences2 != null) {
            // Parses the stored "commonData" JSON with Gson; an empty stored string yields null.
            CommonResponse commonResponse = jsonParser.fromJson(sharedPreferences2.getString("commonData", ""), CommonResponse.class);
            showProgress();
            ((WebView) findViewCached(ViewIds.wvSetting)).setWebChromeClient(new WebChromeClient());
            ((WebView) findViewCached(ViewIds.wvSetting)).setWebViewClient(new WebViewClient());
            WebView webView = (WebView) findViewCached(ViewIds.wvSetting);
            Intrinsics.checkExpressionValueIsNotNull(webView, "wvSetting");
            WebSettings settings = webView.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(settings, "wvSetting.settings");
            settings.setJavaScriptEnabled(true);
            WebView webView2 = (WebView) findViewCached(ViewIds.wvSetting);
            Intrinsics.checkExpressionValueIsNotNull(webView2, "wvSetting");
            WebSettings settings2 = webView2.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(settings2, "wvSetting.settings");
            settings2.setAllowContentAccess(true);
            WebView webView3 = (WebView) findViewCached(ViewIds.wvSetting);
            Intrinsics.checkExpressionValueIsNotNull(webView3, "wvSetting");
            WebSettings settings3 = webView3.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(settings3, "wvSetting.settings");
            // Replaces the user agent outright with "Android" rather than adding to the default
            // string.
            settings3.setUserAgentString("Android");
            WebView webView4 = (WebView) findViewCached(ViewIds.wvSetting);
            Intrinsics.checkExpressionValueIsNotNull(webView4, "wvSetting");
            WebSettings settings4 = webView4.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(settings4, "wvSetting.settings");
            settings4.setBuiltInZoomControls(false);
            WebView webView5 = (WebView) findViewCached(ViewIds.wvSetting);
            Intrinsics.checkExpressionValueIsNotNull(webView5, "wvSetting");
            WebSettings settings5 = webView5.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(settings5, "wvSetting.settings");
            settings5.setDomStorageEnabled(true);
            WebView webView6 = (WebView) findViewCached(ViewIds.wvSetting);
            Intrinsics.checkExpressionValueIsNotNull(webView6, "wvSetting");
            WebSettings settings6 = webView6.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(settings6, "wvSetting.settings");
            settings6.setLoadWithOverviewMode(true);
            WebView webView7 = (WebView) findViewCached(ViewIds.wvSetting);
            Intrinsics.checkExpressionValueIsNotNull(webView7, "wvSetting");
            WebSettings settings7 = webView7.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(settings7, "wvSetting.settings");
            // Wide viewport together with overview mode zooms the page out to fit the screen
            // width.
            settings7.setUseWideViewPort(true);
            WebView webView8 = (WebView) findViewCached(ViewIds.wvSetting);
            Intrinsics.checkExpressionValueIsNotNull(webView8, "wvSetting");
            WebSettings settings8 = webView8.getSettings();
            Intrinsics.checkExpressionValueIsNotNull(settings8, "wvSetting.settings");
            settings8.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            ((WebView) findViewCached(ViewIds.wvSetting)).loadUrl(BuildConfig.webcontent_url + "m-commerce-multi/");
            ((WebView) findViewCached(ViewIds.wvSetting)).setWebViewClient(new WebContentViewClient(this));
            ((WebView) findViewCached(ViewIds.wvSetting)).setWebChromeClient(new WebContentChromeClient(this));
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Example with no history: a press at 0 s shows the toast and sets the flag; a press at 1.5 s
     * finishes; a press at 2.5 s instead shows the toast again, because the runnable cleared the
     * flag at 2 s.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
        if (((WebView) findViewCached(ViewIds.wvSetting)).canGoBack()) {
            ((WebView) findViewCached(ViewIds.wvSetting)).goBack();
            return;
        }
        if (this.exitPressedOnce) {
            finish();
            return;
        }
        this.exitPressedOnce = true;
        Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        // Handler() binds to the current thread's looper, here the main one, so the reset runs on
        // the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                WebContentActivity.this.exitPressedOnce = false;
            }
        }, 2000L);
    }
}
