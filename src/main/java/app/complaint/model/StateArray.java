/*
 * Holds the list of StateItem that Gson fills from the JSON key "response", with equality, hash
 * and text output based only on that list. A new wrapper starts with an empty list, so reading it
 * before any data arrives gives zero entries rather than null.
 */
package app.complaint.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class StateArray {
    @SerializedName("response")
    public ArrayList<StateItem> stateList;

    public StateArray() {
        ArrayList<StateItem> arrayList = new ArrayList<>();
        this.stateList = arrayList;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof StateArray) {
                StateArray stateArray = (StateArray) other;
                if (Intrinsics.areEqual(this.stateList, stateArray.stateList)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ArrayList<StateItem> arrayList = this.stateList;
        // A fresh wrapper's empty list hashes to 1; a null list, possible since the field is
        // public, hashes to 0.
        return arrayList != null ? arrayList.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("StateArray(stateList=").append(this.stateList).append(")").toString();
    }
}
