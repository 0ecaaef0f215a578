/*
 * A full-screen, non-cancelable dialog that shows an animated loading indicator and appears as
 * soon as it is constructed. dismiss hides the indicator and closes the dialog only while it is
 * showing. Exceptions during setup and during dismissal are printed rather than thrown.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.nic.moc.R
import com.wang.avi.AVLoadingIndicatorView

class ProgressDialog(context: Context) : Dialog(context, R.style.AppTheme_ProgressBarDialog) {

    private var indicator: AVLoadingIndicatorView? = null

    init {

        try {
            if (super.isShowing()) {
                super.dismiss()
            }
            // The window feature must be requested before any content is added, which is why it
            // comes first; it removes the title bar.
            super.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val inflater = layoutInflater
            val progressBarLayout = inflater.inflate(R.layout.dialog_progressbar, null)
            indicator = progressBarLayout.findViewById<View>(R.id.progressIndicator) as AVLoadingIndicatorView
             indicator?.show()
            super.addContentView(
                progressBarLayout,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // Back presses and outside touches do not close the dialog, so it stays until dismiss
            // is called.
            super.setCancelable(false)
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun dismiss() {
        try {
            // The guard makes repeated calls do nothing once the dialog is closed.
            if (isShowing) {
                indicator?.hide()
                super.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
