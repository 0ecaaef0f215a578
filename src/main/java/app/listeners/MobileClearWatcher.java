/*
 * Empties the mobile number field on the landing screen on each text change of the field this
 * watcher is attached to.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.solsavan.activity.GrievanceLandingActivity;

import app.ViewIds;

/**
 * function : MobileClearWatcher.java
 * description: Clears the mobile number field whenever the watched text changes.
 **/

public final class MobileClearWatcher implements TextWatcher {

    public final GrievanceLandingActivity activity ;

    public MobileClearWatcher(GrievanceLandingActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Clearing happens in onTextChanged, so each keystroke in the watched field wipes any mobile
     * number already entered; the before and after callbacks do nothing.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        ((EditText) activity.findViewCached(ViewIds.edtYourMobileNumber)).getText().clear();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
