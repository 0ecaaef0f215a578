/*
 * Supplies a ViewClickListener whose onClick ignores every click.
 */
package com.solsavan.fragment

import android.view.View
import app.listener.ViewClickListener

class EmptyClickListener : ViewClickListener{
    override fun onClick(view: View) {

    }
}
