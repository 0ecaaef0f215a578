/*
 * Drives the grievance detail screen against the test server: each test opens a signed-in list,
 * taps into a grievance, and checks both what the screen shows and what the server stored, read
 * back through server.grievance. Navigation and row helpers come from GrievanceListTest, and
 * dialogs are read through AppTest.dialogText or messageShown. The close and resubmit flows each
 * first submit with the required text empty to get the validation message, then fill it in and
 * wait for the status text to change after the detail reloads.
 */
package com.solsavan;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.solsavan.GrievanceListTest.click;
import static com.solsavan.GrievanceListTest.color;
import static com.solsavan.GrievanceListTest.count;
import static com.solsavan.GrievanceListTest.dialogClick;
import static com.solsavan.GrievanceListTest.fetch;
import static com.solsavan.GrievanceListTest.openDetail;
import static com.solsavan.GrievanceListTest.row;
import static com.solsavan.GrievanceListTest.signedInList;
import static com.solsavan.GrievanceListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nic.moc.R;
import com.solsavan.activity.FullScreenImageActivity;
import com.solsavan.activity.GrievanceDetailActivity;
import com.solsavan.activity.GrievanceListActivity;
import com.solsavan.activity.WebViewActivity;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubs.host.AppHost;

public class GrievanceDetailTest extends AppTest {

    /** A message dialog shown since the screen opened (a progress dialog may have shown after it). */
    static boolean messageShown(String text) {
        // Scans every dialog Robolectric recorded as shown, not only the latest, because a
        // progress dialog from the reload can be the latest one; a dialog counts only if it is
        // still showing and its R.id.tvMessage view contains the given text.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.tvMessage) != null
                && ((android.widget.TextView) d.findViewById(R.id.tvMessage)).getText().toString().contains(text));
    }

    /**
     * Returns the newest correspondence entry as the last element of the "corresponds" array; it
     * throws on a missing or empty array, so call it only after a submit has added an entry.
     */
    static JsonObject lastCorrespondence(JsonObject g) {
        JsonArray c = g.getAsJsonArray("corresponds");
        return c.get(c.size() - 1).getAsJsonObject();
    }

    @Test
    public void detailAttachmentsCorrespondenceHistoryAndSections() {
        GrievanceListActivity list = signedInList();
        GrievanceDetailActivity d = openDetail(list, 0, "GRV1001");
        String shown = AppHost.texts(d);
        for (String s : new String[]{"In Progress", "04 Mar 2024, 10:15 AM", "Verma Exports", "9876543210", "asha.verma@example.com",
                "Directorate General of Foreign Trade", "Delay in issue of licence / certificate", "pending for six weeks", "licence_application.pdf"})
            assertTrue(s, shown.contains(s));
        // The status text colour is compared as the packed ARGB int that Color.parseColor gives
        // for that hex value.
        assertEquals(Color.parseColor("#FB8C00"), color(d.findViewById(R.id.tvStatus)));
        // Correspondence text is absent from the view tree until that section is expanded, so this
        // shows the section starts collapsed.
        assertFalse(shown.contains("forwarded to the licensing section"));

        // A PDF attachment opens in WebViewActivity, its webURL being the file path resolved
        // against the server's base URL.
        row(d, R.id.rvAttachment, 0).findViewById(R.id.rowItemView).performClick();
        Intent pdf = shadowOf(d).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/licence_application.pdf", pdf.getStringExtra("webURL"));

        click(d, R.id.rlCorrespondenceExpandView);
        click(d, R.id.rlActionHistoryExpandView);
        // Idling lets the newly expanded lists bind their rows before the texts are read again.
        AppHost.idle();
        shown = AppHost.texts(d);
        assertTrue(shown.contains("Your application has been forwarded to the licensing section"));
        assertTrue(shown.contains("07 Mar 2024, 03:40 PM DGFT Helpdesk"));
        assertEquals(View.GONE, row(d, R.id.rvCorrespond, 0).findViewById(R.id.rationBar).getVisibility()); // an admin reply has no rating
        assertTrue(shown.contains("Forwarded to the licensing section"));
        // The "-" sign marks an expanded section and "+" a collapsed one, as the detail section
        // shows after its click.
        assertEquals("-", text(d, R.id.tvCorrespondenceView));
        click(d, R.id.rlDetailExpandView);
        assertEquals(View.GONE, d.findViewById(R.id.llGrievanceDetailView).getVisibility());
        assertEquals("+", text(d, R.id.tvDetailView));
        // A second click on the action history header collapses it again, so the header toggles
        // both ways.
        click(d, R.id.rlActionHistoryExpandView);
        assertEquals(View.GONE, d.findViewById(R.id.rvActionHistory).getVisibility());

        GrievanceDetailActivity image = openDetail(list, 1, "GRV1002");
        row(image, R.id.rvAttachment, 0).findViewById(R.id.rowItemView).performClick();
        // An image attachment opens FullScreenImageActivity instead; the wait also needs the photo
        // view to hold a drawable, so the image has loaded.
        FullScreenImageActivity full = await(image, a -> a instanceof FullScreenImageActivity && ((ImageView) a.findViewById(R.id.photo_view)).getDrawable() != null);
        assertEquals(server.baseUrl() + "images/upload_error.png", full.getIntent().getStringExtra("fullScreenImageURL"));
    }

    @Test
    public void requestCloseNeedsFeedbackThenClosesWithRating() {
        GrievanceDetailActivity d = openDetail(signedInList(), 0, "GRV1001");
        click(d, R.id.btnRequestClose);
        // The confirmation comes before the feedback check: after Done the empty feedback is
        // refused and the server's status stays 2, not the 3 it gets once closed.
        assertTrue(dialogText().contains(string(R.string.are_you_sure_close_grievance)));
        dialogClick(R.id.tvDone);
        assertTrue(dialogText().contains(string(R.string.enter_feedback)));
        assertEquals(2, server.grievance("GRV1001").get("status").getAsInt());

        ((EditText) d.findViewById(R.id.edtFeedbackDescription)).setText("Licence received, thank you.");
        ((RatingBar) d.findViewById(R.id.rationBar)).setRating(4);
        click(d, R.id.btnRequestClose);
        dialogClick(R.id.tvDone);
        // Closed shows only after the server accepted the request and the detail reloaded.
        await(d, a -> "Closed".equals(text(a, R.id.tvStatus)));
        assertTrue(messageShown("Your grievance has been closed"));
        JsonObject g = server.grievance("GRV1001");
        assertEquals(3, g.get("status").getAsInt());
        // The feedback text and the star rating travel together as the newest correspondence
        // entry.
        assertEquals("Licence received, thank you.", lastCorrespondence(g).get("description").getAsString());
        assertEquals(4, lastCorrespondence(g).get("rating").getAsInt());
        // Once closed, both the close form and the resubmit button are hidden.
        assertEquals(View.GONE, d.findViewById(R.id.llCloseRequestView).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btnResubmitRequest).getVisibility());
        assertEquals(1, count(d, R.id.rvUploadAttachment)); // the reload adds no blank upload tile
        click(d, R.id.rlCorrespondenceExpandView);
        // Row 1 is the new entry after the admin reply at row 0, and unlike that reply it shows
        // its rating.
        RatingBar rating = row(d, R.id.rvCorrespond, 1).findViewById(R.id.rationBar);
        assertEquals(View.VISIBLE, rating.getVisibility());
        assertEquals(4f, rating.getRating(), 0f);
    }

    @Test
    public void resubmitNeedsReasonThenSendsDescriptionAndPhoto() throws Exception {
        // The attachment steps below run with camera and storage permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        GrievanceDetailActivity d = openDetail(signedInList(), 0, "GRV1001");
        click(d, R.id.btnResubmitRequest);
        // Resubmit opens its own form and hides the close form, so only one of the two is open at
        // a time.
        assertEquals(View.VISIBLE, d.findViewById(R.id.llResubmitRequestView).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.llCloseRequestView).getVisibility());
        click(d, R.id.btnSubmit);
        assertTrue(dialogText().contains(string(R.string.enter_reason)));

        // Before any pick the upload list holds a single tile, the one with the add button.
        assertEquals(1, count(d, R.id.rvUploadAttachment));
        row(d, R.id.rvUploadAttachment, 0).findViewById(R.id.btnAddAttachment).performClick();
        dialogClick(R.id.btnPhotoLibrary);
        Intent pick = shadowOf(d).getNextStartedActivity();
        // The picker is started as a chooser, so the ACTION_PICK is read from the wrapped
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File photo = new File(d.getExternalFilesDir(null), "receipt.png");
        // Writes a small receipt.png into the app's external files folder so the pick result
        // points at a real file URI.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo adds a tile, giving 2: the photo and the add tile.
        assertEquals(2, count(d, R.id.rvUploadAttachment));
        ActivityController<GrievanceDetailActivity> again = Robolectric.buildActivity(GrievanceDetailActivity.class, d.getIntent()).create().start(); // the screen recreated
        shadowOf(again.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo))); // answered before the detail loads
        // The result delivered before resume must survive the detail load: once the grievance
        // number shows, the list still has 2 tiles.
        await(again.resume().visible().get(), a -> "GRV1001".equals(text(a, R.id.tvGrievanceNo)) && count(a, R.id.rvUploadAttachment) == 2);

        ((EditText) d.findViewById(R.id.edtResubmitDescription)).setText("Still no licence after four more weeks.");
        // With a reason entered, submit sends the description together with the picked photo.
        click(d, R.id.btnSubmit);
        await(d, a -> "Resubmitted".equals(text(a, R.id.tvStatus)));
        assertTrue(messageShown("Your grievance has been resubmitted successfully"));
        JsonObject g = server.grievance("GRV1001"), c = lastCorrespondence(g);
        assertEquals("Still no licence after four more weeks.", c.get("description").getAsString());
        // The stored attachment name may carry a prefix, so only its ending is checked.
        assertTrue(c.getAsJsonArray("attachment").get(0).getAsJsonObject().get("name").getAsString().endsWith("receipt.png"));
        assertEquals(1, count(d, R.id.rvUploadAttachment)); // only the add tile, no blank ones
        // A successful resubmit also empties the description box.
        assertEquals("", text(d, R.id.edtResubmitDescription));
        click(d, R.id.rlCorrespondenceExpandView);
        AppHost.idle();
        assertTrue(AppHost.texts(d).contains("Still no licence after four more weeks."));
        // The sent entry is row 1 and has its own attachment list; tapping its first item opens
        // the full-screen image.
        RecyclerView sent = row(d, R.id.rvCorrespond, 1).findViewById(R.id.rvAttachment);
        sent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowItemView).performClick();
        Intent full = shadowOf(d).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        String url = full.getStringExtra("fullScreenImageURL");
        // The image URL lies under uploads/GRV1001/ on the test server and ends with the original
        // file name.
        assertTrue(url, url.startsWith(server.baseUrl() + "uploads/GRV1001/") && url.endsWith("receipt.png"));
        // Both sides go through ISO-8859-1, which maps each byte to one char, so the file's bytes
        // and the fetched body compare exactly.
        assertEquals(new String(Files.readAllBytes(photo.toPath()), StandardCharsets.ISO_8859_1), fetch((HttpURLConnection) new URL(url).openConnection()));
    }
}
