/*
 * Holds the list of CountryData that Gson fills from the JSON key "response", with equality, hash
 * and text output based only on that list. A new wrapper starts with an empty list, so code
 * reading it before any data arrives sees zero entries rather than null.
 */
package app.complaint.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CountryArray {
    @SerializedName("response")
    public ArrayList<CountryData> countryDataList;

    public CountryArray() {
        ArrayList<CountryData> arrayList = new ArrayList<>();
        this.countryDataList = arrayList;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CountryArray) {
                CountryArray countryArray = (CountryArray) other;
                if (Intrinsics.areEqual(this.countryDataList, countryArray.countryDataList)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ArrayList<CountryData> arrayList = this.countryDataList;
        // An empty list hashes to 1 and a null one to 0, so a fresh wrapper hashes to 1.
        return arrayList != null ? arrayList.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("CountryArray(countryDataList=").append(this.countryDataList).append(")").toString();
    }
}
