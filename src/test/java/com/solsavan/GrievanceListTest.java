package com.solsavan;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nic.moc.R;
import com.solsavan.activity.AddGrievanceActivity;
import com.solsavan.activity.FilterActivity;
import com.solsavan.activity.GrievanceDetailActivity;
import com.solsavan.activity.GrievanceListActivity;
import com.solsavan.activity.NotificationListActivity;
import com.solsavan.activity.SettingActivity;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import stubs.host.AppHost;

/**
 * Tests of the grievance list, its filter, export and notifications. Each test starts from the
 * list that signedInList opens for user "1", who has two seeded grievances, GRV1001 and GRV1002.
 */
public class GrievanceListTest extends AppTest {
    /**
     * The sign-in prefs and addOnServer share this address, so grievances added on the server
     * carry the signed-in user's contact.
     */
    static final String EMAIL = "asha.verma@example.com";

    /** The Home tab (which stores the common data), the seed's user signed in as verify leaves him, then the list as the portal's link opens it. */
    static GrievanceListActivity signedInList() {
        // Waiting for the Home news title means the common data is stored before the list opens.
        awaitText(AppHost.launch(null), "Press release: India's foreign trade in March");
        // apply() writes to disk later, but the in-memory values change at once, so the list
        // started next reads them.
        prefs().edit().putString("userId", "1").putString("email", EMAIL).putString("mobile", "9876543210").apply();
        // Two rows means the first list request has finished.
        return await(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), GrievanceListActivity.class)), a -> count(a, R.id.rvGrievanceList) == 2);
    }

    static GrievanceDetailActivity openDetail(GrievanceListActivity list, int row, String number) {
        // Without the pause, a click soon after the previous one falls inside the double-tap guard
        // and is dropped.
        later();
        row(list, R.id.rvGrievanceList, row).findViewById(R.id.rowItemView).performClick();
        return await(list, a -> a instanceof GrievanceDetailActivity && number.equals(text(a, R.id.tvGrievanceNo)));
    }

    /** Lets the screens' double-tap guards pass. */
    static void later() {
        // Advances the main looper clock and runs delayed posts due in that time. A guard longer
        // than two seconds would still drop clicks made after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void click(Activity a, int id) {
        later();
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // Scroll first so the holder is bound. findViewHolderForAdapterPosition returns null for a
        // position that is not laid out, and the next line would then throw.
        rv.scrollToPosition(position);
        AppHost.idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(Activity a, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        // With no adapter yet the count is 0, so await predicates can poll before the first
        // response without throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Searches only the latest dialog. A button in an earlier dialog that is still open is not
     * found.
     */
    static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static int color(View v) {
        // Throws ClassCastException unless the background is a GradientDrawable.
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    /** A pull on the SwipeRefreshLayout: the spinner shows and its listener runs. */
    static void pull(Activity a) throws Exception {
        SwipeRefreshLayout layout = a.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing(true) does not call the listener; only a real pull does. So the private
        // mListener is read by reflection and called by hand. If the field is absent, this throws
        // NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /**
     * Posts straight to the test server, bypassing the app. An error status makes getInputStream
     * throw.
     */
    JsonObject post(String api, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // With setDoOutput(true), opening the output stream turns the request into a POST.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(fetch(c)).getAsJsonObject();
    }

    /** A grievance that the seed's user adds on the server (as from another device). */
    void addOnServer(String description) throws Exception {
        // The description is placed into the JSON unescaped, so it must contain no double quote or
        // backslash.
        post("addGrievance", "{\"userId\":\"1\",\"email\":\"" + EMAIL + "\",\"contactNo\":\"9876543210\",\"userName\":\"Asha Verma\",\"grievanceType\":\"2\","
                + "\"state\":\"21\",\"city\":\"201\",\"address\":\"12 Marine Lines\",\"complainNature\":\"2\",\"division\":\"22\",\"description\":\"" + description + "\"}");
    }

    static String fetch(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // ISO-8859-1 maps each byte to one char, so binary bodies such as a PDF arrive intact
            // and can be matched byte for byte.
            return out.toString(StandardCharsets.ISO_8859_1);
        }
    }

    /** The export file that the screen was answered with (the screen logs its address), as the server serves it. */
    static String exported(Activity a) throws Exception {
        // The screen must log under its own simple class name, since that is the tag read here.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(a.getClass().getSimpleName());
        // reduce keeps the last match, so the newest export wins. substring(12) drops the
        // 12-character "exportUrl=> " prefix. If nothing was logged, get() throws.
        String url = logs.stream().map(l -> l.msg).filter(m -> m.startsWith("exportUrl=> ")).reduce((x, y) -> y).get().substring(12);
        return fetch((HttpURLConnection) new URL(url).openConnection());
    }

    @Test
    public void listWithTilesRefreshRowAndAddNew() throws Exception {
        GrievanceListActivity list = signedInList();
        // The seed holds one grievance in progress, one resolved and none new.
        assertEquals("1", text(list, R.id.tvHomeInProgress));
        assertEquals("1", text(list, R.id.tvHomeResolved));
        assertEquals("0", text(list, R.id.tvHomeNew));
        assertEquals("Resolved", text(list, R.id.tvResolved));
        assertEquals(Color.parseColor("#FB8C00"), color(list.findViewById(R.id.tvHomeInProgress)));
        assertEquals(2, count(list, R.id.rvGrievanceList));

        // The Resolved tile narrows the list to 1 of 2 rows and GRV1001 drops out.
        click(list, R.id.llResolved);
        await(list, a -> count(a, R.id.rvGrievanceList) == 1);
        assertFalse(AppHost.texts(list).contains("GRV1001"));
        assertTrue(AppHost.texts(list).contains("The online application form rejects uploads"));
        // A pull reloads all 2 rows, so refreshing drops the tile's status filter.
        pull(list);
        await(list, a -> count(a, R.id.rvGrievanceList) == 2);
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        prefs().edit().putString("userId", "7").apply(); // a user that the server does not hold
        pull(list);
        // A server error must show its message in a dialog and still stop the spinner.
        await(list, a -> dialogText().contains("Invalid user"));
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        prefs().edit().putString("userId", "1").apply();

        later();
        row(list, R.id.rvGrievanceList, 0).findViewById(R.id.rowItemView).performClick();
        // Only the started intent is checked; the number travels as the "grievance_number" extra.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GrievanceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("GRV1001", detail.getStringExtra("grievance_number"));

        // The tile first shows a terms dialog. AddGrievanceActivity starts only from its Done
        // button.
        click(list, R.id.llHomeAddNew);
        assertTrue(dialogText().contains("The grievance must relate to the Department of Commerce"));
        dialogClick(R.id.tvDone);
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddGrievanceActivity.class.getName(), add.getComponent().getClassName());
        // The add screen is not driven here. The server receives the grievance directly, then
        // RESULT_OK makes the list reload.
        addOnServer("Refund of duty drawback pending since January.");
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        awaitText(list, "GRV1003");
        // The added grievance is the third one (GRV1003) and counts as new.
        assertEquals("1", text(list, R.id.tvHomeNew));
    }

    static FilterActivity openFilter(GrievanceListActivity list) {
        click(list, R.id.btnFilter);
        return await(list, a -> a instanceof FilterActivity);
    }

    /**
     * month is zero-based, as DatePicker expects: 0 is January and 1 is February.
     */
    static void pickDate(FilterActivity f, int field, int year, int month, int day) {
        f.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /** Apply, and the result delivered to the list as Android delivers it. */
    static void apply(GrievanceListActivity list, FilterActivity f) {
        // Robolectric does not pass results between activities, so the filter's result code and
        // data are handed to the list with receiveResult.
        f.findViewById(R.id.btnApply).performClick();
        assertTrue(f.isFinishing());
        shadowOf(list).receiveResult(f.getIntent(), shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
    }

    @Test
    public void filterByDatesThenCriteriaMatchingNothing() {
        GrievanceListActivity list = signedInList();
        FilterActivity f = openFilter(list);
        // The range 1 Jan to 29 Feb 2024 (a leap year) keeps only GRV1002.
        pickDate(f, R.id.tvDateFrom, 2024, 0, 1);
        pickDate(f, R.id.tvDateTo, 2024, 1, 29);
        assertEquals("01 Jan 2024", text(f, R.id.tvDateFrom));
        apply(list, f);
        await(list, a -> count(a, R.id.rvGrievanceList) == 1);
        assertTrue(AppHost.texts(list).contains("GRV1002"));

        f = openFilter(list);
        // Reopening the filter shows the last chosen dates.
        assertEquals("29 Feb 2024", text(f, R.id.tvDateTo));
        // rvFilterList shows the options of the selected criteria: 5 statuses.
        row(f, R.id.rvFilter, 1).performClick(); // the status criteria
        RecyclerView statuses = f.findViewById(R.id.rvFilterList);
        assertEquals(View.VISIBLE, statuses.getVisibility());
        assertEquals(5, count(f, R.id.rvFilterList));
        row(f, R.id.rvFilterList, 1).findViewById(R.id.chbList).performClick();
        assertEquals("In Progress", ((TextView) row(f, R.id.rvFilterList, 1).findViewById(R.id.tvListName)).getText().toString());
        // In Progress within Jan–Feb matches nothing, so the empty label replaces the list.
        apply(list, f);
        await(list, a -> a.findViewById(R.id.lblNoUpdatesAvailable).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.rvGrievanceList).getVisibility());

        f = openFilter(list);
        // Widening to March admits GRV1001. The From date is picked under a Devanagari-digit
        // locale, and the filter must still reach the server in a form it matches.
        pickDate(f, R.id.tvDateTo, 2024, 2, 31);
        Locale shown = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("mr-IN")); // a device that shows Devanagari digits
        pickDate(f, R.id.tvDateFrom, 2024, 2, 1);
        // Restore the default locale before any assertion. A throw between these lines would leave
        // it changed for later tests.
        Locale.setDefault(shown);
        apply(list, f);
        await(list, a -> count(a, R.id.rvGrievanceList) == 1 && AppHost.texts(a).contains("GRV1001"));
    }

    @Test
    public void exportListAfterStoragePermissionAndDetailPdf() throws Exception {
        GrievanceListActivity list = signedInList();
        click(list, R.id.btnExport);
        // Export first asks for storage permission; nothing is written before the answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Robolectric does not answer permission requests. The grant is recorded so permission
        // checks agree, then the callback is called by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        await(list, a -> dialogText().contains(string(R.string.msg_success_export_file)));
        assertTrue(exported(list).contains("(GRV1002 | 18 Jan 2024, 09:05 AM | Resolved |"));

        GrievanceDetailActivity detail = openDetail(list, 0, "GRV1001");
        shadowOf(detail).clickMenuItem(R.id.menuExport);
        await(detail, a -> dialogText().contains(string(R.string.msg_success_export_file)));
        String pdf = exported(detail);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("(Department of Commerce - Grievance GRV1001)"));
    }

    @Test
    public void notificationsBadgePagingReadRefreshAndSettings() throws Exception {
        GrievanceListActivity list = signedInList();
        await(list, a -> a.findViewById(R.id.tvCartBadge) instanceof TextView && "1".equals(text(a, R.id.tvCartBadge)));
        for (int k = 1; k <= 9; k++) addOnServer("Grievance " + k + " on the export portal.");
        pull(list); // the count that the list brings back shows at once
        await(list, a -> "10".equals(text(a, R.id.tvCartBadge)));
        TextView badge = list.findViewById(R.id.tvCartBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());

        later();
        ((View) badge.getParent()).performClick();
        // The first notification page holds 10 entries: the seeded 1 plus the 9 just added.
        NotificationListActivity notes = await(list, a -> a instanceof NotificationListActivity && count(a, R.id.rvNotificationList) == 10);
        ((RecyclerView) notes.findViewById(R.id.rvNotificationList)).scrollToPosition(9);
        await(notes, a -> count(a, R.id.rvNotificationList) == 11);
        assertTrue(((TextView) row(notes, R.id.rvNotificationList, 10).findViewById(R.id.tvNotificationTitle)).getText().toString()
                .contains("GRV1001 has a new reply from DGFT Helpdesk"));

        View first = row(notes, R.id.rvNotificationList, 0);
        // Newest first: the seed's GRV1002 plus 9 additions makes GRV1011.
        assertTrue(((TextView) first.findViewById(R.id.tvNotificationTitle)).getText().toString().contains("GRV1011 has been registered"));
        first.performClick();
        // Opening a notification marks it read, so the stored unread count drops from 10 to 9.
        await(notes, a -> a instanceof GrievanceDetailActivity && "GRV1011".equals(text(a, R.id.tvGrievanceNo)) && prefs().getInt("unreadCount", -1) == 9);
        // The server is checked directly, not through the app.
        JsonObject page = post("notificationList", "{\"userId\":\"1\",\"page\":1}").getAsJsonObject("response");
        assertEquals(9, page.get("unreadCount").getAsInt());
        assertEquals(1, page.getAsJsonArray("list").get(0).getAsJsonObject().get("isRead").getAsInt());

        addOnServer("One more grievance.");
        pull(notes);
        // A pull reloads from page 1: 10 rows again, with GRV1012 newest.
        await(notes, a -> count(a, R.id.rvNotificationList) == 10 && AppHost.texts(a).contains("GRV1012 has been registered"));

        later();
        shadowOf(list).clickMenuItem(R.id.menuSetting);
        assertEquals(SettingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
