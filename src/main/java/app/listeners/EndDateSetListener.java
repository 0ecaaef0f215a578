/*
 * Writes the date chosen in the picker into the filter screen's end date and records it twice: a
 * display string for the To label and filterEndDate, and a yyyy-MM-dd string in toDate.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solsavan.activity.FilterActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.ViewIds;

public final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final FilterActivity activity;

    public EndDateSetListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.endDate.set(Calendar.YEAR, year);
        // monthOfYear from the picker is zero-based, as Calendar.MONTH is, so it is stored
        // unchanged; only year, month and day change, and the time-of-day fields keep what endDate
        // held.
        activity.endDate.set(Calendar.MONTH, monthOfYear);
        activity.endDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        SimpleDateFormat dateformatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        // The display format follows the device locale, while the API format uses English so its
        // digits and separators do not depend on the device language.
        SimpleDateFormat dateformatterAPI = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        String compareDate = dateformatter.format(activity.endDate.getTime());
        ((TextView) activity.findViewCached(ViewIds.tvDateTo)).setText(compareDate);

        activity.filterEndDate = compareDate;
        activity.toDate = dateformatterAPI.format(activity.endDate.getTime());
    }
}
