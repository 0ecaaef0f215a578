/*
 * Runnable that shows a message dialog with a fixed title and text on the given activity, so the
 * dialog call can be passed to anything that accepts a Runnable.
 */
package app.core.util;

import android.app.Activity;

import app.util.DialogFactory;

public final class ShowMessageRunnable implements Runnable {
    public final Activity activity;
    public final String title;
    public final String message;

    public ShowMessageRunnable(Activity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        DialogFactory.showMessageDialog(activity, title, message, false);
    }
}
