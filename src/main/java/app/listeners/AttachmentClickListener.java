/*
 * Routes taps on three attachment buttons of the grievance detail screen to system pickers: camera
 * capture, one image from the gallery, or a document of listed office, text or PDF types. Each
 * branch launches with startActivityForResult under its own request code (101, 102, 103), so the
 * activity's result handling can tell the sources apart by that code. For the camera, the output
 * file URI is stored on the activity before launch so it is there to read once the capture
 * returns.
 */
package app.listeners;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.solsavan.activity.GrievanceDetailActivity;
import com.nic.moc.R;

import app.listener.ViewClickListener;

public final class AttachmentClickListener implements ViewClickListener {

    public final GrievanceDetailActivity activity;

    public AttachmentClickListener(GrievanceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.btnCamera:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without an app that can take pictures, the tap does nothing; returning here
                // avoids starting an intent that no activity can handle.
                if (intent.resolveActivity(activity.getPackageManager()) == null) return;
                try {
                    // The capture file is created first and exposed through the FileProvider
                    // authority; if creating it or getting its URI throws, the camera is not
                    // launched, since it would have nowhere to write.
                    activity.cameraImageUri = FileProvider.getUriForFile(
                            activity,
                            "com.nic.moc.provider",
                            GrievanceDetailActivity.createImageFile(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);
                activity.startActivityForResult(intent, 101);
                break;
            case R.id.btnPhotoLibrary:
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setType("image/*");
                // Only a single image may be picked.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 102);
                break;
            case R.id.btnDocument:
                // The chooser is limited to these types through EXTRA_MIME_TYPES: Word, PowerPoint
                // and Excel in old and new formats, plain text and PDF.
                String[] mimetypes = {
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                        "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .ppt & .pptx
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
                        "text/plain",
                        "application/pdf"};
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*file/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                // EXTRA_LOCAL_ONLY asks for content already on the device rather than content that
                // must be downloaded.
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                activity.startActivityForResult(Intent.createChooser(intent, "ChooseFile"), 103);

        }

    }
}
