/*
 * Keeps the add-grievance form locked until the typed email matches the email saved in
 * preferences. A match counts as verified: the OTP button hides, the check icon may show, and the
 * name, business, address, state, city and nature-of-complaint inputs are enabled. Any other text
 * resets verification, hides the mobile and email OTP views and disables those inputs again.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.solsavan.activity.AddGrievanceActivity;

import app.ViewIds;
import app.util.Utils;

public final class EmailTextWatcher implements TextWatcher {

    public final AddGrievanceActivity activity;

    public EmailTextWatcher(AddGrievanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (Utils.isEmptyString(String.valueOf(charSequence).trim()) ||
                !String.valueOf(charSequence).equalsIgnoreCase(activity.prefs.getString("email", ""))) {
            ((Button) activity.findViewCached(ViewIds.btnEmailGenerateOTP)).setVisibility(View.VISIBLE);
            activity.setMobileOtpViewVisible(false);
            ((ImageView) activity.findViewCached(ViewIds.ivEmailVerify)).setVisibility(View.GONE);
            activity.emailVerified = false;
            activity.setEmailOtpViewsVisible(false);
            ((EditText) activity.findViewCached(ViewIds.edtBusinessName)).setEnabled(false);
            ((EditText) activity.findViewCached(ViewIds.edtYourName)).setEnabled(false);
            ((Spinner) activity.findViewCached(ViewIds.spnState)).setEnabled(false);
            ((Spinner) activity.findViewCached(ViewIds.spnCity)).setEnabled(false);
            ((EditText) activity.findViewCached(ViewIds.edtAddress)).setEnabled(false);
            ((Spinner) activity.findViewCached(ViewIds.spnNatureComplaint)).setEnabled(false);
        } else {
            ((Button) activity.findViewCached(ViewIds.btnEmailGenerateOTP)).setVisibility(View.GONE);
            // The check icon appears only when the email OTP entry is hidden, so it is not shown
            // while an OTP is still being entered.
            if (((EditText) activity.findViewCached(ViewIds.edtEmailEnterOTP)).getVisibility() == View.GONE) {
                ((ImageView) activity.findViewCached(ViewIds.ivEmailVerify)).setVisibility(View.VISIBLE);
            }
            // emailVerified is set on every change, in both branches, so the flag follows the
            // current text.
            activity.emailVerified = true;
            ((EditText) activity.findViewCached(ViewIds.edtBusinessName)).setEnabled(true);
            ((EditText) activity.findViewCached(ViewIds.edtYourName)).setEnabled(true);
            ((Spinner) activity.findViewCached(ViewIds.spnState)).setEnabled(true);
            ((Spinner) activity.findViewCached(ViewIds.spnCity)).setEnabled(true);
            ((EditText) activity.findViewCached(ViewIds.edtAddress)).setEnabled(true);
            ((Spinner) activity.findViewCached(ViewIds.spnNatureComplaint)).setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
