/*
 * Forwards a tap on the attachment list's add button to the adapter's AttachmentActionListener as
 * onAttachmentButtonClick, with the tapped view and no position.
 */
package app.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class AttachmentAddClickListener implements View.OnClickListener {
    public final AttachmentAdapter adapter;

    @Override
    public final void onClick(View view) {
        // The listener is read from the adapter when the tap happens.
        AttachmentAdapter.AttachmentActionListener actionListener = adapter.listener;
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        actionListener.onAttachmentButtonClick(view);
    }

    public AttachmentAddClickListener(AttachmentAdapter adapter) {
        this.adapter = adapter;
    }
}
