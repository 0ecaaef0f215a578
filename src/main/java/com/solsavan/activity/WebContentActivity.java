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

import app.core.ViewIds;
import app.base.BaseActivity;
import app.complaint.model.CommonResponse;
import app.listeners.WebContentChromeClient;
import app.listeners.WebContentViewClient;

import com.nic.moc.R;

import e.y.c.j_2;

import java.util.HashMap;

public final class WebContentActivity extends BaseActivity {
    public HashMap viewCache;
    public final String tag = WebContentActivity.class.getSimpleName();
    public boolean openDetailFromPush;
    public String grievanceNumber = "";
    public boolean exitPressedOnce;

    public static final void hideProgress(WebContentActivity activity) {
        activity.dismissProgress();
    }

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

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        Boolean bool;
        String string;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_content);
        if (getIntent().hasExtra("grievance_number")) {
            Intent intent2 = getIntent();
            j_2.b(intent2, "intent");
            Bundle extras2 = intent2.getExtras();
            if (extras2 != null) {
                string = extras2.getString("grievance_number");
            } else {
                string = null;
            }
            if (string != null) {
                this.grievanceNumber = string;
                Intent intent3 = getIntent();
                j_2.b(intent3, "intent");
                Bundle extras3 = intent3.getExtras();
                if (extras3 != null) {
                    bool = Boolean.valueOf(extras3.getBoolean("fromPush", false));
                } else {
                    bool = null;
                }
                if (bool != null) {
                    this.openDetailFromPush = bool.booleanValue();
                } else {
                    j_2.k();
                    throw null;
                }
            } else {
                j_2.k();
                throw null;
            }
        }
        if (this.openDetailFromPush) {
            this.openDetailFromPush = false;
            Intent intent4 = new Intent(this, GrievanceListActivity.class);
            SharedPreferences sharedPreferences = this.prefs;
            if (sharedPreferences != null) {
                sharedPreferences.edit().putBoolean("isOpenDetail", true).apply();
                intent4.putExtra("grievance_number", this.grievanceNumber);
                intent4.putExtra("isOpen", true);
                startActivity(intent4);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                j_2.k();
                throw null;
            }
        }
        b.g.c.j_2 jsonParser = new b.g.c.j_2();
        SharedPreferences sharedPreferences2 = this.prefs;
        if (sharedPreferences2 != null) {
            CommonResponse commonResponse = jsonParser.b(sharedPreferences2.getString("commonData", ""), CommonResponse.class);
            showProgress();
            ((WebView) findViewCached(ViewIds.wvSetting)).setWebChromeClient(new WebChromeClient());
            ((WebView) findViewCached(ViewIds.wvSetting)).setWebViewClient(new WebViewClient());
            WebView webView = (WebView) findViewCached(ViewIds.wvSetting);
            j_2.b(webView, "wvSetting");
            WebSettings settings = webView.getSettings();
            j_2.b(settings, "wvSetting.settings");
            settings.setJavaScriptEnabled(true);
            WebView webView2 = (WebView) findViewCached(ViewIds.wvSetting);
            j_2.b(webView2, "wvSetting");
            WebSettings settings2 = webView2.getSettings();
            j_2.b(settings2, "wvSetting.settings");
            settings2.setAllowContentAccess(true);
            WebView webView3 = (WebView) findViewCached(ViewIds.wvSetting);
            j_2.b(webView3, "wvSetting");
            WebSettings settings3 = webView3.getSettings();
            j_2.b(settings3, "wvSetting.settings");
            settings3.setUserAgentString("Android");
            WebView webView4 = (WebView) findViewCached(ViewIds.wvSetting);
            j_2.b(webView4, "wvSetting");
            WebSettings settings4 = webView4.getSettings();
            j_2.b(settings4, "wvSetting.settings");
            settings4.setBuiltInZoomControls(false);
            WebView webView5 = (WebView) findViewCached(ViewIds.wvSetting);
            j_2.b(webView5, "wvSetting");
            WebSettings settings5 = webView5.getSettings();
            j_2.b(settings5, "wvSetting.settings");
            settings5.setDomStorageEnabled(true);
            WebView webView6 = (WebView) findViewCached(ViewIds.wvSetting);
            j_2.b(webView6, "wvSetting");
            WebSettings settings6 = webView6.getSettings();
            j_2.b(settings6, "wvSetting.settings");
            settings6.setLoadWithOverviewMode(true);
            WebView webView7 = (WebView) findViewCached(ViewIds.wvSetting);
            j_2.b(webView7, "wvSetting");
            WebSettings settings7 = webView7.getSettings();
            j_2.b(settings7, "wvSetting.settings");
            settings7.setUseWideViewPort(true);
            WebView webView8 = (WebView) findViewCached(ViewIds.wvSetting);
            j_2.b(webView8, "wvSetting");
            WebSettings settings8 = webView8.getSettings();
            j_2.b(settings8, "wvSetting.settings");
            settings8.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            ((WebView) findViewCached(ViewIds.wvSetting)).loadUrl("http://203.0.113.10/m-commerce-multi/");
            ((WebView) findViewCached(ViewIds.wvSetting)).setWebViewClient(new WebContentViewClient(this));
            ((WebView) findViewCached(ViewIds.wvSetting)).setWebChromeClient(new WebContentChromeClient(this));
            return;
        }
        j_2.k();
        throw null;
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        if (((WebView) findViewCached(ViewIds.wvSetting)).canGoBack()) {
            ((WebView) findViewCached(ViewIds.wvSetting)).goBack();
            return;
        }
        if (this.exitPressedOnce) {
            finish();
        }
        this.exitPressedOnce = true;
        Toast.makeText(this, R.string.press_again_exit, 0).show();
        new Handler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                WebContentActivity.this.exitPressedOnce = false;
            }
        }, 2000L);
    }
}
