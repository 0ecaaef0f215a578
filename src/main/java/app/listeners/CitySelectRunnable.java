/*
 * Selects, in the city spinner, the entry whose city id equals the city of the given request,
 * packaged as a Runnable.
 */
package app.listeners;

import android.widget.Spinner;

import com.solsavan.activity.AddGrievanceActivity;
import com.solsavan.requestmodel.AddGrievanceRequest;

import app.ViewIds;

/**
 * funcion   : CitySelectRunnable.java
 * description: Selects the city of the request in the city spinner
 **/

public final class CitySelectRunnable implements Runnable {

    @Override
    public final void run() {
        // The search is linear over the activity's city list and stops at the first match; if no
        // city id matches, the spinner keeps its current selection.
        int numCities = activity.cityList.size();
        for (int i = 0; i < numCities; i++) {
            if (activity.cityList.get(i).cityId.equals(request.getCity())) {
                ((Spinner) activity.findViewCached(ViewIds.spnCity)).setSelection(i);
                break;
            }
        }
    }

    public final AddGrievanceActivity activity;
    public final AddGrievanceRequest request;

    public CitySelectRunnable(AddGrievanceActivity activity, AddGrievanceRequest request) {
        this.activity = activity;
        this.request = request;
    }
}
