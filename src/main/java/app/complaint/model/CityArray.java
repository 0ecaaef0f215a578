/*
 * Holds the list of CityData that Gson fills from the JSON key "response", and gives the wrapper
 * value-based equality, hashing and a readable text form. Equality and hash rest only on that
 * list, so two wrappers match when they hold equal cities in the same order.
 */
package app.complaint.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CityArray {
    @SerializedName("response")
    public ArrayList<CityData> cityDataList;

    public CityArray() {
        ArrayList<CityData> arrayList = new ArrayList<>();
        this.cityDataList = arrayList;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CityArray) {
                CityArray cityArray = (CityArray) other;
                if (Intrinsics.areEqual(this.cityDataList, cityArray.cityDataList)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ArrayList<CityData> arrayList = this.cityDataList;
        // A fresh wrapper holds an empty ArrayList, whose list hash is 1; the field is public, so
        // it can also be set to null, which hashes to 0 here.
        return arrayList != null ? arrayList.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("CityArray(cityDataList=").append(this.cityDataList).append(")").toString();
    }
}
