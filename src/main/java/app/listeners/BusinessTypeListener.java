/*
 * Shows the business-name field and its label only while the business radio option is checked, and
 * hides both for any other option.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solsavan.activity.AddGrievanceActivity;
import com.nic.moc.R;

import app.ViewIds;

public final class BusinessTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final AddGrievanceActivity activity;

    public BusinessTypeListener(AddGrievanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other choice hides the field and label and empties the field first, so a name typed
        // earlier is not kept once the business option is dropped; checking business again shows
        // the field empty.
        if (checkedId != R.id.rbBusiness) {
            ((EditText) activity.findViewCached(ViewIds.edtBusinessName)).setText("");
            ((EditText) activity.findViewCached(ViewIds.edtBusinessName)).setVisibility(View.GONE);
            ((TextView) activity.findViewCached(ViewIds.lblBusinessName)).setVisibility(View.GONE);
        } else {
            ((EditText) activity.findViewCached(ViewIds.edtBusinessName)).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewCached(ViewIds.lblBusinessName)).setVisibility(View.VISIBLE);
        }
    }
}
