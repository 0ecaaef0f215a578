/*
 * TextWatcher that makes the grievance activity revalidate contact verification whenever the text
 * changes; the before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.solsavan.activity.AddGrievanceActivity;

public final class MobileTextWatcher implements TextWatcher {

    public final AddGrievanceActivity activity;

    public MobileTextWatcher(AddGrievanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on each edit, so every typed or deleted character triggers a fresh validation.
        activity.validateContactVerification();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
