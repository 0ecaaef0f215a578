/*
 * Checks the app's two web screens against the test server. WebViewActivity is opened from the
 * home tab's news list and its See all button, and WebContentActivity from the menu tab's
 * grievance item. The tests read the last loaded URL from the WebView shadow. They call the
 * WebViewClient and WebChromeClient by hand, as loading and link taps would, to check how each
 * kind of link is handled: stays in the view, downloads, asks before leaving, or opens a grievance
 * screen.
 */
package com.solsavan;

import static com.solsavan.HomeTabsTest.click;
import static com.solsavan.HomeTabsTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.nic.moc.BuildConfig;
import com.nic.moc.R;
import com.solsavan.activity.BottomTabActivity;
import com.solsavan.activity.GrievanceLandingActivity;
import com.solsavan.activity.GrievanceListActivity;
import com.solsavan.activity.WebContentActivity;
import com.solsavan.activity.WebViewActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import stubs.host.AppHost;

public class WebPagesTest extends AppTest {

    @Test
    public void webViewLoadsThePageKeepsSiteLinksDownloadsPdfsAndAsksBeforeLeaving() {
        BottomTabActivity a = home();
        String base = server.baseUrl();
        click(a.findViewById(R.id.rvNews).findViewById(R.id.tvRead));
        // The home activity only records the intent it started, so AppHost starts that activity.
        WebViewActivity read = (WebViewActivity) AppHost.start(shadowOf(a).getNextStartedActivity());
        // A PDF news item is not loaded directly: its URL is appended to the Google Drive viewer
        // address.
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url=" + base + "files/press_release_march.pdf",
                shadowOf((WebView) read.findViewById(R.id.wvSetting)).getLastLoadedUrl());

        click(a.findViewById(R.id.btnSeeAll));
        WebViewActivity w = (WebViewActivity) AppHost.start(shadowOf(a).getNextStartedActivity());
        WebView wv = w.findViewById(R.id.wvSetting);
        assertEquals(base + "content/news", shadowOf(wv).getLastLoadedUrl());
        assertTrue(AppHost.texts(w).contains(string(R.string.departmental_updates)));
        // Reporting 100 percent progress must dismiss the progress dialog.
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        assertFalse(w.getProgressDialog().isShowing());

        WebViewClient client = shadowOf(wv).getWebViewClient();
        // A link on the site itself is consumed (true) and loaded in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(wv, base + "content/about-us"));
        assertEquals(base + "content/about-us", shadowOf(wv).getLastLoadedUrl());
        // With storage permission granted, a .pdf link is handed to the download manager and the
        // WebView stays on the page it was showing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        client.shouldOverrideUrlLoading(wv, base + "files/trade_notice_ebrc.pdf");
        assertEquals(base + "files/trade_notice_ebrc.pdf", HomeTabsTest.download()[0]);
        assertEquals(base + "content/about-us", shadowOf(wv).getLastLoadedUrl());
        String foreign = "https://pib.gov.in/share?from=" + base; // a foreign page whose address names the site
        // Although this address contains the site's base URL, it must still get the leave-site
        // confirmation, so a link counts as the site's own only by how it starts.
        client.shouldOverrideUrlLoading(wv, foreign);
        HomeTabsTest.confirmExternal(w, "You are leaving the Department of Commerce website for an external website. Do you want to continue?", foreign);
    }

    @Test
    public void portalLoadsFromTheSettingAndItsGrievanceLinkOpensLandingOrList() {
        BottomTabActivity a = home();
        click(HomeTabsTest.tab(a, R.id.navigation_menu).findViewById(R.id.tvMenuGrievance));
        WebContentActivity w = (WebContentActivity) AppHost.start(shadowOf(a).getNextStartedActivity());
        WebView wv = w.findViewById(R.id.wvSetting);
        // Both checks together tie BuildConfig.webcontent_url to the test server's base address.
        assertEquals(BuildConfig.webcontent_url + "m-commerce-multi/", shadowOf(wv).getLastLoadedUrl());
        assertEquals(server.baseUrl() + "m-commerce-multi/", shadowOf(wv).getLastLoadedUrl());
        assertTrue(w.getProgressDialog().isShowing());
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        assertFalse(w.getProgressDialog().isShowing());

        WebViewClient client = shadowOf(wv).getWebViewClient();
        String link = server.baseUrl() + "m-commerce-multi/grievance_managment_system";
        // The grievance link is consumed. With no userId stored it opens the landing screen, and
        // after userId is written it opens the list. The client therefore reads the preference on
        // each link, without restarting.
        assertTrue(client.shouldOverrideUrlLoading(wv, link));
        assertEquals(GrievanceLandingActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        prefs().edit().putString("userId", "1").apply();
        client.shouldOverrideUrlLoading(wv, link);
        assertEquals(GrievanceListActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        // Any other site link loads in place.
        client.shouldOverrideUrlLoading(wv, server.baseUrl() + "content/rti");
        assertEquals(server.baseUrl() + "content/rti", shadowOf(wv).getLastLoadedUrl());
    }
}
