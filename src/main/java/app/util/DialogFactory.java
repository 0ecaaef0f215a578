/*
 * Builds and shows the app's custom modal dialogs on a given Context: an attachment picker, a
 * message dialog with an optional verify icon, and two-button alert, confirm and terms dialogs.
 * Each public builder except the thin message wrappers follows the same path: create a Dialog with
 * AlertDialogTheme, inflate a layout, clear the window background, fill or hide the text views by
 * id, wire click handlers, then show and return it. Each click handler calls the caller's listener
 * (if any) before dismissing. Any exception raised while building or showing makes the builder log
 * it and return null, so callers must null-check the result.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener.ViewClickListener;
import com.nic.moc.R;

/**
 * Stateless holder of static builders; every dialog it returns is already showing, and nothing
 * here keeps a reference to it afterwards.
 */
public final class DialogFactory {

    /**
     * Shows the attachment picker and returns it, or null on failure. The listener receives the
     * tapped Button itself, so the caller tells the four choices apart by view id; it must be
     * non-null, because it is called at click time, outside this try block. Cancel, back and
     * tapping outside all dismiss without notifying the listener.
     */
    public static final Dialog showAttachmentDialog (final Context context, final ViewClickListener mListener) {
        try {
            // The theme plus the transparent background below let the layout's own shape and
            // padding be the visible dialog frame.
            final Dialog dialog = new Dialog(context, R.style.AlertDialogTheme);
            dialog.setContentView(R.layout.custom_attachment_dialog);
            Window window = dialog.getWindow();
            if(window != null) {
                // Without this the theme's window background would show as a rectangle behind the
                // layout's rounded or inset content.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                // Unlike showVerifyDialog, this picker is also closed by a tap outside it; in that
                // case no callback fires.
                dialog.setCanceledOnTouchOutside(true);

                Button btnCamera = dialog.findViewById(R.id.btnCamera);
                Button btnVideo = dialog.findViewById(R.id.btnVideo);
                Button btnDocument = dialog.findViewById(R.id.btnDocument);
                Button btnPhotoLibrary = dialog.findViewById(R.id.btnPhotoLibrary);
                Button btnCancel = dialog.findViewById(R.id.btnCancel);

                // Each choice forwards first and dismisses second, so the listener runs while the
                // dialog is still showing and can read its state.
                btnCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        mListener.onClick(view);
                        dialog.dismiss();
                    }
                });
                btnVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        mListener.onClick(view);
                        dialog.dismiss();
                    }
                });
                btnDocument.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        mListener.onClick(view);
                        dialog.dismiss();
                    }
                });
                btnPhotoLibrary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        mListener.onClick(view);
                        dialog.dismiss();
                    }
                });
                // Cancel only closes the dialog; the caller learns nothing, the same as a back
                // press.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // show() is inside the try, so an error while attaching the window is caught too
                // and turns into a null return rather than a crash.
                dialog.show();
                return dialog;
            } else {
                // a missing window is handled like any other failure below
                throw null;
            }
        } catch (Exception e) {
            // Failures are only printed; callers see null and get no exception or reason.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One-button info dialog: cancellable, the positive text comes from R.string.ok, the empty
     * negative text hides Cancel, and the null listener makes OK just dismiss. For example,
     * showMessageDialog(ctx, "Saved", "", true) shows the title, hides the message row and shows
     * the verify icon.
     */
    public static final Dialog showMessageDialog(Context context, String title, String message, boolean showVerifyIcon) {
        String positiveButtonText = context.getString(R.string.ok);
        return showVerifyDialog(context, title, message, true, showVerifyIcon, positiveButtonText, "", null);
    }

    /**
     * General builder behind both message helpers. Empty or null title and message hide their rows
     * instead of leaving blank space. An empty positiveButtonText keeps whatever text the layout
     * gives tvDone. The negative button has no callback: it only dismisses.
     */
    public static final Dialog showVerifyDialog(final Context context, String title, String message, boolean cancellable, boolean showVerifyIcon, String positiveButtonText, String negativeButtonText, final ViewClickListener listener) {
        try {
            final Dialog dialog = new Dialog(context, R.style.AlertDialogTheme);
            dialog.setContentView(R.layout.custom_alert_dialog);
            Window window = dialog.getWindow();
            if(window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Only back-press cancelling is set here; cancel-on-touch-outside is left at the
                // theme or platform default.
                dialog.setCancelable(cancellable);

                TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                // TextUtils.isEmpty is true for both null and "", so callers may pass either to
                // drop the title.
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                if (!TextUtils.isEmpty(message)) {
                    tvMessage.setText(message);
                } else {
                    tvMessage.setVisibility(View.GONE);
                }

                // The OK button is never hidden, so even with no text passed the dialog always has
                // one way to close it.
                TextView tvDone = dialog.findViewById(R.id.tvDone);
                if (!TextUtils.isEmpty(positiveButtonText)) {
                    tvDone.setText(positiveButtonText);
                }
                // The listener may be null here, unlike in the attachment picker; then OK simply
                // dismisses.
                tvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                        dialog.dismiss();
                    }
                });
                TextView tvCancel = dialog.findViewById(R.id.tvCancel);

                // A non-empty negative text both labels and enables Cancel; with "" or null,
                // tvCancel is GONE and the dialog is single-button.
                if(!TextUtils.isEmpty(negativeButtonText)) {
                    tvCancel.setText(negativeButtonText);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    tvCancel.setVisibility(View.GONE);
                }
                // The icon is set explicitly both ways, so the result does not depend on the
                // visibility the layout declares.
                ImageView ivVerify = dialog.findViewById(R.id.ivVerify);
                if (showVerifyIcon) {
                    ivVerify.setVisibility(View.VISIBLE);
                } else {
                    ivVerify.setVisibility(View.GONE);
                }
                dialog.show();
                return dialog;
            } else {
                // a missing window is handled like any other failure below
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same as showMessageDialog but with no title (the "" hides tvTitle) and a listener that runs
     * when OK is tapped, before dismissal.
     */
    public static final Dialog showMessageDialogWithListener(Context context, String message, boolean showVerifyIcon, ViewClickListener listener) {
        String positiveButtonText = context.getString(R.string.ok);
        return showVerifyDialog(context, "", message, true, showVerifyIcon, positiveButtonText, "", listener);
    }

    /**
     * Two-button dialog on the shared alert layout with the verify icon always hidden. Both
     * listeners are optional, and each runs before dismissal. Cancelling by back press invokes
     * neither of them.
     */
    public static final Dialog showAlertDialog(Context context, String title, String message, boolean cancelable, String positiveButtonText, String negativeButtonText, final ViewClickListener positiveListener, final ViewClickListener negativeListener) {
        try {
            final Dialog dialog = new Dialog(context, R.style.AlertDialogTheme);
            dialog.setContentView(R.layout.custom_alert_dialog);
            Window window = dialog.getWindow();
            if(window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(cancelable);

                // Hiding the icon first keeps this an icon-free alert, whatever the layout's
                // default visibility for ivVerify is.
                ImageView ivVerify = dialog.findViewById((R.id.ivVerify));
                ivVerify.setVisibility(View.GONE);
                TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                if (!TextUtils.isEmpty(message)) {
                    tvMessage.setText(message);
                } else {
                    tvMessage.setVisibility(View.GONE);
                }

                TextView tvDone = dialog.findViewById(R.id.tvDone);
                if (!TextUtils.isEmpty(positiveButtonText)) {
                    tvDone.setText(positiveButtonText);
                }
                tvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (positiveListener != null) {
                            positiveListener.onClick(view);
                        }
                        dialog.dismiss();
                    }
                });
                TextView tvCancel = dialog.findViewById(R.id.tvCancel);

                // The negative listener is attached only when the button is shown, so with empty
                // negativeButtonText the negativeListener is never called.
                if(!TextUtils.isEmpty(negativeButtonText)) {
                    tvCancel.setText(negativeButtonText);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if (negativeListener != null) {
                                negativeListener.onClick(view);
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    tvCancel.setVisibility(View.GONE);
                }
                dialog.show();
                return dialog;
            } else {
                // a missing window is handled like any other failure below
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same flow as showAlertDialog but ivVerify is left untouched, so whether the icon appears is
     * decided by custom_alert_dialog alone. Passing "" as negativeButtonText turns it into a
     * one-button dialog whose only callback is positiveListener.
     */
    public static final Dialog showConfirmDialog(Context context, String title, String message, boolean isCancelable, String positiveButtonText, String negativeButtonText, final ViewClickListener positiveListener, final ViewClickListener negativeListener) {
        try {
            final Dialog dialog = new Dialog(context, R.style.AlertDialogTheme);
            dialog.setContentView(R.layout.custom_alert_dialog);
            Window window = dialog.getWindow();
            if(window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(isCancelable);

                TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                if (!TextUtils.isEmpty(message)) {
                    tvMessage.setText(message);
                } else {
                    tvMessage.setVisibility(View.GONE);
                }

                TextView tvDone = dialog.findViewById(R.id.tvDone);
                if (!TextUtils.isEmpty(positiveButtonText)) {
                    tvDone.setText(positiveButtonText);
                }
                tvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (positiveListener != null) {
                            positiveListener.onClick(view);
                        }
                        dialog.dismiss();
                    }
                });
                TextView tvCancel = dialog.findViewById(R.id.tvCancel);

                if(!TextUtils.isEmpty(negativeButtonText)) {
                    tvCancel.setText(negativeButtonText);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if (negativeListener != null) {
                                negativeListener.onClick(view);
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    tvCancel.setVisibility(View.GONE);
                }
                dialog.show();
                return dialog;
            } else {
                // a missing window is handled like any other failure below
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same two-button flow on the custom_tnc_dialog layout, which must define tvTitle, tvMessage,
     * tvDone and tvCancel. If an id is absent, findViewById returns null, the next call throws,
     * and the method returns null.
     */
    public static final Dialog showTncDialog(Context context, String title, String message, boolean isCancelable, String positiveButtonText, String negativeButtonText, final ViewClickListener positiveListener, final ViewClickListener negativeListener) {
        try {
            final Dialog dialog = new Dialog(context, R.style.AlertDialogTheme);
            // Only the layout differs from showConfirmDialog; the id lookups and click wiring
            // below are identical.
            dialog.setContentView(R.layout.custom_tnc_dialog);
            Window window = dialog.getWindow();
            if(window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(isCancelable);

                TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                TextView tvMessage = dialog.findViewById(R.id.tvMessage);
                if (!TextUtils.isEmpty(message)) {
                    tvMessage.setText(message);
                } else {
                    tvMessage.setVisibility(View.GONE);
                }

                TextView tvDone = dialog.findViewById(R.id.tvDone);
                if (!TextUtils.isEmpty(positiveButtonText)) {
                    tvDone.setText(positiveButtonText);
                }
                tvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (positiveListener != null) {
                            positiveListener.onClick(view);
                        }
                        dialog.dismiss();
                    }
                });
                TextView tvCancel = dialog.findViewById(R.id.tvCancel);

                if(!TextUtils.isEmpty(negativeButtonText)) {
                    tvCancel.setText(negativeButtonText);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if (negativeListener != null) {
                                negativeListener.onClick(view);
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    tvCancel.setVisibility(View.GONE);
                }
                dialog.show();
                return dialog;
            } else {
                // a missing window is handled like any other failure below
                throw null;
            }
        } catch (Exception e) {
            // As in the other builders, the error is printed and the null below reaches the
            // caller, who must not assume a dialog is showing.
            e.printStackTrace();
        }
        return null;
    }

}
