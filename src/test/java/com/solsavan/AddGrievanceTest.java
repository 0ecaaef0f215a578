/*
 * Runs the add-grievance form end to end under Robolectric against the test server that the base
 * class exposes as server. Each test starts with openFormAndAskOtps, which opens the landing
 * screen, accepts the terms, waits for the form's states, requests both OTPs and keeps landing and
 * formIntent. verified then unlocks the form with the OTPs the server issued. The first two tests
 * go on to fill spinners and text, add attachments through picker or camera results, submit, and
 * read back what the server stored. The last test walks through the validation messages instead.
 */
package com.solsavan;

import static com.solsavan.GrievanceLandingTest.awaitDialog;
import static com.solsavan.GrievanceLandingTest.click;
import static com.solsavan.GrievanceLandingTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nic.moc.R;
import com.solsavan.activity.AddGrievanceActivity;
import com.solsavan.activity.FullScreenImageActivity;
import com.solsavan.activity.GrievanceLandingActivity;
import com.solsavan.activity.GrievanceListActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import stubs.host.AppHost;

public class AddGrievanceTest extends AppTest {
    /**
     * The same email and mobile fill the form and look up the issued OTPs, so the two uses must
     * stay in step.
     */
    private static final String EMAIL = "ravi.kumar@example.com", MOBILE = "9123456780";
    private GrievanceLandingActivity landing;
    /**
     * Kept so the first test can hand the form's result back to the landing screen that started
     * it.
     */
    private Intent formIntent;

    /** The form as the landing screen opens it after the terms, with India's states loaded; then the OTPs asked for. */
    private AddGrievanceActivity openFormAndAskOtps() {
        landing = GrievanceLandingTest.openLanding();
        click(landing.findViewById(R.id.btnAddGrievance));
        // The latest dialog is the terms; Done accepts them and starts the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDone).performClick();
        // More than one entry means the states have arrived in addition to the placeholder at
        // position 0.
        AddGrievanceActivity form = await(landing, a -> a instanceof AddGrievanceActivity && ((Spinner) a.findViewById(R.id.spnState)).getCount() > 1);
        formIntent = form.getIntent();
        text(form, R.id.edtYourMobileNumber, MOBILE);
        text(form, R.id.edtEnterEmail, EMAIL);
        click(form.findViewById(R.id.btnEmailGenerateOTP));
        awaitDialog(form, "OTP has been sent to your email address and mobile number");
        return form;
    }

    /**
     * Both codes go in before the single verify button is pressed.
     */
    private static void verify(AddGrievanceActivity form, String emailOtp, String mobileOtp) {
        text(form, R.id.edtEmailEnterOTP, emailOtp);
        text(form, R.id.edtMobileEnterOTP, mobileOtp);
        click(form.findViewById(R.id.btnEmailVerifyOTP));
    }

    private void verified(AddGrievanceActivity form) {
        verify(form, server.otp(EMAIL), server.otp(MOBILE));
        // The name field stays disabled until verification succeeds, so its enabled state marks
        // success.
        await(form, a -> a.findViewById(R.id.edtYourName).isEnabled());
    }

    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        AppHost.idle();
    }

    /**
     * Includes the placeholder at position 0, so every expected list below starts with it.
     */
    private static List<Object> items(Spinner s) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) out.add(s.getItemAtPosition(i));
        return out;
    }

    /** Picks a file through the attachment dialog's button, the picker answering as Android would. */
    private static void attach(AddGrievanceActivity form, int button, String action, File file) {
        Intent picker = open(form, button);
        // The started intent wraps the real picker under EXTRA_INTENT, so the action is checked on
        // the inner intent.
        assertEquals(action, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Delivered as if the picker had returned the file's Uri.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static Intent open(AddGrievanceActivity form, int button) {
        RecyclerView rv = form.findViewById(R.id.rvAttachment);
        AppHost.idle();
        // The list always ends with a row holding the add button, so the last child is used; two
        // attachments therefore make three rows.
        rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.btnAddAttachment).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Returns the intent that the chosen source started, for the caller to answer.
        return shadowOf(form).getNextStartedActivity();
    }

    /** Records through the camera app: it writes the bytes where the app's output Uri points and answers RESULT_OK. */
    private static void record(AddGrievanceActivity form, int button, String action, byte[] content) throws Exception {
        Intent camera = open(form, button);
        assertEquals(action, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must come from the app's provider, because that is where the test then
        // writes the content.
        assertEquals("com.nic.moc.provider", out.getAuthority());
        try (OutputStream o = form.getContentResolver().openOutputStream(out)) { o.write(content); }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(out));
    }

    private static View row(AddGrievanceActivity form, int position, int id) {
        AppHost.idle();
        return ((RecyclerView) form.findViewById(R.id.rvAttachment)).getChildAt(position).findViewById(id);
    }

    private static File file(String name, String content) throws Exception {
        // Created in the app's files directory, holding the given text as UTF-8 bytes.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void grievanceWithTwoAttachmentsReachesTheServerAndTheList() throws Exception {
        AddGrievanceActivity form = openFormAndAskOtps();
        verified(form);
        form.findViewById(R.id.rbBusiness).performClick();
        // Picking the business type reveals the business name field.
        assertEquals(View.VISIBLE, form.findViewById(R.id.edtBusinessName).getVisibility());
        text(form, R.id.edtBusinessName, "Kumar Traders");
        select(form, R.id.spnGrievanceRelated, 2);
        // With position 2 chosen in the related-to spinner, the division spinner holds only these
        // two entries after its placeholder.
        assertEquals(Arrays.asList(string(R.string.select_other), "Directorate General of Foreign Trade",
                "Directorate General of Commercial Intelligence and Statistics"), items(form.findViewById(R.id.spnDivision)));
        select(form, R.id.spnDivision, 1);
        select(form, R.id.spnNatureComplaint, 2);
        Spinner state = form.findViewById(R.id.spnState), city = form.findViewById(R.id.spnCity);
        assertEquals(Arrays.asList(string(R.string.select), "Delhi", "Maharashtra", "Karnataka", "Uttar Pradesh"), items(state));
        select(form, R.id.spnState, 2);
        // Cities load only after a state is chosen, so the test waits until the spinner holds more
        // than the placeholder.
        await(form, a -> city.getCount() > 1);
        assertEquals(Arrays.asList(string(R.string.select), "Mumbai", "Pune", "Nagpur"), items(city));
        select(form, R.id.spnCity, 2);
        text(form, R.id.edtYourName, "Ravi Kumar");
        text(form, R.id.edtAddress, "7 Shivaji Nagar");
        text(form, R.id.edtDescription, "Duty drawback for shipping bill 4411 not received.");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = file("receipt.png", "photo of the receipt"), doc = file("shipping_bill.pdf", "%PDF-1.4 shipping bill");
        attach(form, R.id.btnPhotoLibrary, Intent.ACTION_PICK, photo);
        attach(form, R.id.btnDocument, Intent.ACTION_GET_CONTENT, doc);
        // Two attachments plus the trailing add row.
        assertEquals(3, ((RecyclerView) form.findViewById(R.id.rvAttachment)).getAdapter().getItemCount());
        click(form.findViewById(R.id.btnSend));
        awaitDialog(form, "Your grievance has been submitted successfully. Your grievance number is GRV1003");
        JsonObject g = server.grievance("GRV1003");
        // Joining the stored fields shows the whole record in one failure message; the values
        // follow from the spinner positions and texts chosen above.
        assertEquals("Ravi Kumar|Kumar Traders|1|21|202|21|2|2|" + EMAIL + "|" + MOBILE, String.join("|", g.get("userName").getAsString(),
                g.get("businessName").getAsString(), g.get("grievanceType").getAsString(), g.get("state").getAsString(), g.get("city").getAsString(),
                g.get("division").getAsString(), g.get("complainNature").getAsString(), g.get("complainRelatedTo").getAsString(),
                g.get("email").getAsString(), g.get("contactNo").getAsString()));
        JsonArray files = g.getAsJsonArray("attachments");
        assertEquals(2, files.size());
        // Attachments arrive in the order they were added, photo then document. Each stored file
        // is downloaded and compared byte for byte.
        for (int i = 0; i < 2; i++) {
            File sent = i == 0 ? photo : doc;
            assertEquals(sent.getName(), files.get(i).getAsJsonObject().get("name").getAsString());
            try (InputStream in = new URL(server.baseUrl() + files.get(i).getAsJsonObject().get("file").getAsString()).openStream()) {
                assertArrayEquals(Files.readAllBytes(sent.toPath()), in.readAllBytes());
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDone).performClick();
        // Once the success dialog is closed, the user id the server assigned is in prefs and the
        // form is finishing.
        assertEquals(g.get("userId").getAsString(), prefs().getString("userId", ""));
        assertTrue(form.isFinishing());
        // Robolectric does not pass activity results back by itself. The form's result code
        // therefore goes to landing with the saved intent, after which the list holding the new
        // number must appear.
        shadowOf(landing).receiveResult(formIntent, shadowOf(form).getResultCode(), null);
        assertTrue(awaitText(landing, "GRV1003") instanceof GrievanceListActivity);
    }

    @Test
    public void cameraPhotoAndCompressedVideoWithSizeLimitAndRemove() throws Exception {
        AddGrievanceActivity form = openFormAndAskOtps();
        verified(form);
        text(form, R.id.edtYourName, "Ravi Kumar");
        select(form, R.id.spnState, 1);
        await(form, a -> ((Spinner) a.findViewById(R.id.spnCity)).getCount() > 1);
        select(form, R.id.spnCity, 1);
        select(form, R.id.spnNatureComplaint, 1);
        text(form, R.id.edtAddress, "12 Janpath");
        text(form, R.id.edtDescription, "Damaged goods at the port, video attached.");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath()); // DCIM inside the external storage, as on a device
        // The video steps below look for the app's temporary recordings in DCIM/Camera, so the
        // folder is created first.
        new File(dcim, "Camera").mkdirs();
        // Registers a camera activity for both capture actions, so the app finds something to
        // handle each of them.
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = "com.android.camera";
            app.activityInfo.name = "com.android.camera.Capture";
            shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(action), app);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG, so the captured photo is a decodable image.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        record(form, R.id.btnCamera, MediaStore.ACTION_IMAGE_CAPTURE, png.toByteArray());
        RecyclerView.Adapter<?> list = ((RecyclerView) form.findViewById(R.id.rvAttachment)).getAdapter();
        // The photo plus the add row.
        assertEquals(2, list.getItemCount());
        row(form, 0, R.id.rowItemView).performClick();
        Intent full = shadowOf(form).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        // Tapping the photo row must open the full-screen viewer on a file holding exactly the
        // recorded bytes.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(Uri.parse(full.getStringExtra("fullScreenImageURL")).getPath()).toPath()));
        // (5 << 20) + 1024 is 5,243,904 bytes, 1 KiB over 5 MiB. This must raise the attachment
        // limit message and add nothing.
        record(form, R.id.btnVideo, MediaStore.ACTION_VIDEO_CAPTURE, new byte[(5 << 20) + 1024]);
        await(form, a -> dialogText().contains(string(R.string.attachment_limit)));
        assertEquals(2, list.getItemCount());
        // Starts a second recording and deletes its temp file before answering RESULT_OK with an
        // empty intent. The app must close its progress dialog, show a different message and still
        // add nothing.
        Intent lost = open(form, R.id.btnVideo);
        for (File f : new File(dcim, "Camera").listFiles((d, name) -> name.startsWith("video_temp"))) f.delete(); // the recording is gone
        shadowOf(form).receiveResult(lost, Activity.RESULT_OK, new Intent());
        await(form, a -> !form.getProgressDialog().isShowing() && !dialogText().isEmpty() && !dialogText().contains(string(R.string.attachment_limit)));
        assertEquals(2, list.getItemCount());
        byte[] video = "a short video of the goods".getBytes("UTF-8");
        record(form, R.id.btnVideo, MediaStore.ACTION_VIDEO_CAPTURE, video);
        // The small video is accepted, making three rows.
        await(form, a -> list.getItemCount() == 3);
        // Removing row 0 drops the photo, so only the video reaches the server.
        row(form, 0, R.id.ibRemove).performClick();
        assertEquals(2, list.getItemCount());
        click(form.findViewById(R.id.btnSend));
        awaitDialog(form, "Your grievance has been submitted successfully. Your grievance number is GRV1003");
        JsonArray files = server.grievance("GRV1003").getAsJsonArray("attachments");
        assertEquals(1, files.size());
        // The stored video name is video_ followed by digits and .mp4, possibly with more after
        // it.
        assertTrue(files.get(0).getAsJsonObject().get("name").getAsString().matches("video_\\d+\\.mp4.*"));
        try (InputStream in = new URL(server.baseUrl() + files.get(0).getAsJsonObject().get("file").getAsString()).openStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }
    }

    @Test
    public void wrongOtpKeepsTheFormLockedAndMissingFieldsGiveTheirMessages() {
        AddGrievanceActivity form = openFormAndAskOtps();
        View send = form.findViewById(R.id.btnSend);
        click(send);
        // Sending before verification is refused first.
        assertTrue(dialogText().contains(string(R.string.error_verify_email)));
        // Chooses a code that is certain to be wrong: 000000, or 111111 when the server happened
        // to issue 000000.
        verify(form, "000000".equals(server.otp(EMAIL)) ? "111111" : "000000", server.otp(MOBILE));
        awaitDialog(form, "Invalid email OTP");
        // A failed verification leaves the form locked.
        assertFalse(form.findViewById(R.id.edtYourName).isEnabled());
        verified(form);
        click(send);
        // Each send reports the first missing item. This sequence shows name, then state, then
        // description, with city, nature and address filled along the way.
        assertTrue(dialogText().contains(string(R.string.error_enter_name)));
        text(form, R.id.edtYourName, "Ravi Kumar");
        click(send);
        assertTrue(dialogText().contains(string(R.string.error_select_state)));
        select(form, R.id.spnState, 1);
        await(form, a -> ((Spinner) a.findViewById(R.id.spnCity)).getCount() > 1);
        select(form, R.id.spnCity, 1);
        select(form, R.id.spnNatureComplaint, 1);
        text(form, R.id.edtAddress, "12 Janpath");
        click(send);
        assertTrue(dialogText().contains(string(R.string.error_enter_description)));
    }
}
