package app.listener;

import android.view.View;

/**
 * Define view listener.
 * It is like OnClickListener
 * get parameter from the view.
 */
public interface ViewClickListener {
    /**
     * PermissionActivity passes one of these for each dialog button.
     */
    void onClick(View view);
}
