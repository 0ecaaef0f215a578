/*
 * ViewClickListener that deliberately performs no action on clicks.
 */
package com.solsavan.activity

import android.view.View
import app.listener.ViewClickListener

class NoOpClickListener : ViewClickListener {
    override fun onClick(v: View) {
        // No-op
    }
}
