package app.listeners;

import android.view.View;

import app.listener.ViewClickListener;

/**
 * Click listener that does nothing, used as the Cancel action of confirmation dialogs.
 */
public final class NoOpClickListener implements ViewClickListener {
    @Override
    public void onClick(View view) {
        // Nothing to do on cancel.
    }
}
