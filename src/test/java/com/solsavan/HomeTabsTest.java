/*
 * Tests the Home screen: the banner pager, the news item, the division grid with its bottom sheet,
 * and the What's New, International Trade and Trade Statistics tabs. Each test starts with home,
 * then uses tab to switch the bottom navigation, row to lay out a list and find a view in one row,
 * and opened or confirmExternal to check the intent the activity started. Internal pages go to
 * WebViewActivity with webURL and webTitle extras, while external links pass a confirmation dialog
 * and then leave as ACTION_VIEW intents. Downloads are read back from DownloadManager.
 */
package com.solsavan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nic.moc.R;
import com.solsavan.activity.BottomTabActivity;
import com.solsavan.activity.WebViewActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.host.AppHost;

public class HomeTabsTest extends AppTest {

    static BottomTabActivity home() {
        // The press release headline appears only once the news has loaded, so this waits for the
        // Home tab's data.
        return awaitText(AppHost.launch(null), "Press release: India's foreign trade in March");
    }

    static View tab(BottomTabActivity a, int item) {
        ((BottomNavigationView) a.findViewById(R.id.bottomMain)).setSelectedItemId(item);
        // Idling lets the tab's fragment transaction run before the container is returned.
        AppHost.idle();
        return a.findViewById(R.id.fmMainTab);
    }

    /** Clicks after a pause long enough for the screens' double-click guards. */
    static void click(View v) {
        // Waits one second of looper time for the guard, asserts that performClick found a click
        // listener, then runs whatever the click posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(v.performClick());
        AppHost.idle();
    }

    static View row(View root, int list, int position, int id) {
        RecyclerView rv = root.findViewById(list);
        // A RecyclerView has no rows until it is measured and laid out; it gets 1080 px of width
        // and up to 4000 px of height, and a position beyond what fits has no view holder, which
        // fails with a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the row view itself.
        return id == 0 ? item : item.findViewById(id);
    }

    /** The sheet of sub-divisions that the Home tab shows last. */
    static View sheet(BottomTabActivity a) {
        AppHost.idle();
        // The sheet is found by its fragment tag, and requireView throws if that fragment has no
        // view yet.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Bottom Sheet Dialog Fragment")).requireView();
    }

    /** The page that the activity was asked to open, checked as a WebViewActivity intent. */
    static Intent opened(Activity a, String url, String title) {
        // Each call takes the next started intent from the queue, so checks must follow the order
        // of the clicks.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(url, i.getStringExtra("webURL"));
        assertEquals(title, i.getStringExtra("webTitle"));
        return i;
    }

    /** Confirms the external-link dialog (which must show the message) and checks the address handed out. */
    static void confirmExternal(Activity a, String message, String url) {
        // The dialog text is checked before Done is pressed; the started intent must then be
        // ACTION_VIEW with exactly the given address.
        assertTrue(dialogText(), dialogText().contains(message));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDone));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    /** The address and the destination of the one download asked of DownloadManager. */
    static String[] download() {
        // An empty query lists every download, and exactly one must exist, so this suits a test
        // with a single download.
        Cursor c = ((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Returns the requested address first and the local destination second.
        return new String[]{c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)), c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))};
    }

    static final String EXTERNAL = "You are being redirected to an external website. Do you want to continue?";

    @Test
    public void homeBannersNewsAndDivisions() {
        BottomTabActivity a = home();
        String base = server.baseUrl();
        ViewPager pager = a.findViewById(R.id.vpBanner);
        // Three banners, counted in both the pager and the thumbnail strip.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.vpThumbBanner)).getAdapter().getItemCount());
        // On the first page the previous button is hidden; moving to page 1 shows it.
        assertEquals(View.GONE, a.findViewById(R.id.ibPrev).getVisibility());
        click(a.findViewById(R.id.ibNext));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ibPrev).getVisibility());
        click(a.findViewById(R.id.ibPrev));
        assertEquals(0, pager.getCurrentItem());
        // Tapping thumbnail 2 jumps to the last page, which hides the next button and shows that
        // thumbnail's highlight.
        click(row(a.findViewById(R.id.fmMainTab), R.id.vpThumbBanner, 2, R.id.rowView));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, a.findViewById(R.id.ibNext).getVisibility());
        assertEquals(View.VISIBLE, row(a.findViewById(R.id.fmMainTab), R.id.vpThumbBanner, 2, R.id.llBannerBG).getVisibility());

        View news = a.findViewById(R.id.rvNews);
        click(news.findViewById(R.id.tvRead));
        // Read opens the PDF with webDownload false; the default of true makes a missing extra
        // fail.
        assertFalse(opened(a, base + "files/press_release_march.pdf", "Press release: India's foreign trade in March").getBooleanExtra("webDownload", true));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage permission granted, Download queues the PDF, saved under a Download folder
        // as a name ending in "_news_update_", digits and ".pdf".
        click(news.findViewById(R.id.tvDownload));
        String[] download = download();
        assertEquals(base + "files/press_release_march.pdf", download[0]);
        assertTrue(download[1], download[1].matches("file://.*/Download/.*_news_update_\\d+\\.pdf"));
        click(a.findViewById(R.id.btnSeeAll));
        // See all opens the news page with webDownload true; here the default is false for the
        // same reason.
        assertTrue(opened(a, base + "content/news", string(R.string.departmental_updates)).getBooleanExtra("webDownload", false));

        View grid = a.findViewById(R.id.fmMainTab);
        click(row(grid, R.id.rvDivisionMenu, 1, R.id.rowDivisionView));
        // The first entry of division 1 shows a dialog whose texts begin with Plantation, Tea
        // Board and Coffee Board, and the Tea Board page is then opened.
        click(row(sheet(a), R.id.rvSheetDivision, 0, R.id.rlMenuList));
        assertTrue(dialogText(), dialogText().startsWith("Plantation | Tea Board | Coffee Board"));
        opened(a, base + "content/tea-board", "Tea Board");
        click(row(grid, R.id.rvDivisionMenu, 0, R.id.rowDivisionView));
        View policy = row(sheet(a), R.id.rvSheetDivision, 0, 0); // a sub-division with its own sub-divisions opens in place
        click(policy.findViewById(R.id.rlMenuList));
        // The nested entry opens the handbook PDF.
        click(row(policy, R.id.rvSubDivision, 0, R.id.rlMenuList));
        opened(a, base + "files/handbook_of_procedures.pdf", "Handbook of Procedures");
        RecyclerView subDivisions = sheet(a).findViewById(R.id.rvSheetDivision);
        subDivisions.getAdapter().bindViewHolder(subDivisions.findContainingViewHolder(policy), 1); // the expanded row recycled for another entry
        // Rebinding the row for entry 1 must collapse the nested list, so an expanded state does
        // not follow a recycled row.
        assertEquals(View.GONE, policy.findViewById(R.id.rvSubDivision).getVisibility());
        // Division 3 is external and goes through the confirmation dialog.
        click(row(grid, R.id.rvDivisionMenu, 3, R.id.rowDivisionView));
        confirmExternal(a, EXTERNAL, "https://www.investindia.gov.in/");
    }

    @Test
    public void divisionSheetKeepsItsEntriesWhenRestored() {
        BottomTabActivity a = home();
        click(row(a.findViewById(R.id.fmMainTab), R.id.rvDivisionMenu, 2, R.id.rowDivisionView));
        sheet(a);
        Bundle saved = new Bundle();
        // Saves state through Instrumentation, as the system does before the activity goes away.
        new Instrumentation().callActivityOnSaveInstanceState(a, saved);
        Parcel parcel = Parcel.obtain(); // the state as Android keeps it when the app's process has ended
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        restored.setClassLoader(a.getClassLoader());
        // setup builds a new activity through create, start and resume with the restored bundle;
        // the sheet must come back with its entries for row 1 to be tapped.
        a = Robolectric.buildActivity(BottomTabActivity.class).setup(restored).get();
        click(row(sheet(a), R.id.rvSheetDivision, 1, R.id.rlMenuList));
        confirmExternal(a, EXTERNAL, "https://www.ldb.co.in/");
    }

    @Test
    public void whatsNewListsAndDownloads() {
        BottomTabActivity a = home();
        View t = tab(a, R.id.navigation_whats_new);
        String shown = AppHost.texts(a);
        assertTrue(shown, shown.contains("Annual Report 2023-24") && shown.contains("Citizen's Charter") && shown.contains("Apr 2024"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Row 1's download button queues the Citizen's Charter PDF from the server.
        click(row(t, R.id.rvTradeStatistics, 1, R.id.btnWhatsNewDownload));
        assertEquals(server.baseUrl() + "files/citizens_charter.pdf", download()[0]);
    }

    @Test
    public void internationalTradeOpensItemsAndAsksForExternalOnes() {
        BottomTabActivity a = home();
        View t = tab(a, R.id.navigation_int_trade);
        assertTrue(AppHost.texts(a).contains("World Trade Organization"));
        // Row 0 is an internal page, while row 2 is external and needs confirming.
        click(row(t, R.id.rvInternational, 0, R.id.rlMenuList));
        opened(a, server.baseUrl() + "content/free-trade-agreements", "Free Trade Agreements");
        click(row(t, R.id.rvInternational, 2, R.id.rlMenuList));
        confirmExternal(a, EXTERNAL, "https://www.indiantradeportal.in/");
    }

    @Test
    public void tradeStatisticsViewMoreOpensThePage() {
        BottomTabActivity a = home();
        View t = tab(a, R.id.navigation_trade_statistics);
        assertTrue(AppHost.texts(a).contains("Quick estimates of India's foreign trade for the month."));
        // View more on row 1 opens the monthly figures page.
        click(row(t, R.id.rvTradeStatistics, 1, R.id.llTSViewMore));
        opened(a, server.baseUrl() + "content/monthly-trade-figures", "Monthly Trade Figures");
    }
}
