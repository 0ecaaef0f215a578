/*
 * Opens a tapped attachment from a correspondence row, choosing the viewer by file extension. The
 * listener is tied to one row position of CorrespondAdapter. onItemClick gets the attachment's
 * index within that row, looks up its AttachmentData, and starts an activity from the adapter's
 * context. jpg and png open in the full-screen image viewer, and pdf opens in the web view with
 * the attachment name as its title. Any other extension is passed to Utils.openFile.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.util.Utils;
import com.solsavan.activity.FullScreenImageActivity;
import com.solsavan.activity.WebViewActivity;
import com.solsavan.models.AttachmentData;

public final class AttachmentClickListener implements AttachmentAdapter.AttachmentActionListener {
    /**
     * Row index into adapter.items, fixed when the listener is created during binding and not
     * re-read later.
     */
    public final CorrespondAdapter adapter;
    public final int position;

    public AttachmentClickListener(CorrespondAdapter corrAdapter, int position) {
        this.adapter = corrAdapter;
        this.position = position;
    }

    @Override
    public void onAttachmentButtonClick(View view) {
    }

    @Override
    public void onItemClick(View view, int subPosition) {
        // Two-level lookup: position picks the correspondence item and subPosition picks the
        // attachment inside it; both indexes must be in range or get throws.
        AttachmentData attachmentData = this.adapter.items.get(this.position).getAttachment().get(subPosition);
        String extension = attachmentData.getExtension();
        // hash codes of "jpg", "pdf" and "png"; any other extension falls through to the file opener
        int hashCode = extension.hashCode();
        // The hash is tested first and each branch then confirms with equals, so an extension
        // whose hash collides is not mistaken for jpg, pdf or png. Matching is case-sensitive:
        // "PDF" has a different hash from "pdf" and falls through to openFile.
        if (hashCode != 105441) {
            if (hashCode == 110834) {
                if (extension.equals("pdf")) {
                    String attachment = attachmentData.getAttachment();
                    Intent intent = new Intent(this.adapter.context, WebViewActivity.class);
                    // Same extra keys that SubDivisionToggleListener uses when it starts
                    // WebViewActivity.
                    intent.putExtra("webURL", attachment);
                    intent.putExtra("webTitle", attachmentData.getAttachmentName());
                    this.adapter.context.startActivity(intent);
                    return;
                }
            } else if (hashCode == 111145 && extension.equals("png")) {
                Intent pngIntent = new Intent(this.adapter.context, FullScreenImageActivity.class);
                pngIntent.putExtra("fullScreenImageURL", attachmentData.getAttachment());
                this.adapter.context.startActivity(pngIntent);
                return;
            }
        } else if (extension.equals("jpg")) {
            Intent jpgIntent = new Intent(this.adapter.context, FullScreenImageActivity.class);
            jpgIntent.putExtra("fullScreenImageURL", attachmentData.getAttachment());
            this.adapter.context.startActivity(jpgIntent);
            return;
        }
        // Reached for every extension not handled above, including a hash match whose equals check
        // failed; any exception from openFile is printed and swallowed, so the tap then has no
        // visible effect.
        try {
            Utils.openFile(attachmentData.getAttachment(), this.adapter.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
