/*
 * Describes one city as four strings read by Gson from the JSON keys in the annotations, with
 * value-based equality, hashing and text output over all four. The no-arg constructor passes a
 * full bit mask to the bit-driven constructor, so a default city starts with every field as an
 * empty string. The fields are public and may be reassigned, and any change alters equality and
 * hash.
 */
package app.complaint.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CityData {
    @SerializedName("cityId")
    public String cityId;
    @SerializedName("stateId")
    public String stateId;
    @SerializedName("title")
    public String title;
    @SerializedName("titleHindi")
    public String titleHindi;

    public CityData() {
        // 15 is binary 1111, setting all four bits, so cityId, stateId, title and titleHindi all
        // start as "" rather than null.
        this(null, null, null, null, 15);
    }

    // Each set bit of i gives the matching field an empty string; fields whose bit is clear stay null.
    public CityData(String str, String str2, String str3, String str4, int i) {
        String str5 = (i & 1) != 0 ? "" : null;
        String str6 = (i & 2) != 0 ? "" : null;
        String str7 = (i & 4) != 0 ? "" : null;
        String str8 = (i & 8) != 0 ? "" : null;
        this.cityId = str5;
        this.stateId = str6;
        this.title = str7;
        this.titleHindi = str8;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CityData) {
                CityData cityData = (CityData) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so a
                // null field only matches another null field.
                if (Intrinsics.areEqual(this.cityId, cityData.cityId) && Intrinsics.areEqual(this.stateId, cityData.stateId) && Intrinsics.areEqual(this.title, cityData.title) && Intrinsics.areEqual(this.titleHindi, cityData.titleHindi)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.cityId;
        int i = 0;
        // Fields are folded in the order cityId, stateId, title, titleHindi with the factor 31,
        // and a null field adds 0; for the default city every field is "", whose hash is 0, so the
        // result is 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.stateId;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.title;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.titleHindi;
        if (str4 != null) {
            i = str4.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public String toString() {
        StringBuilder beginBuilder = new StringBuilder("CityData(cityId=");
        beginBuilder.append(this.cityId);
        beginBuilder.append(", stateId=");
        beginBuilder.append(this.stateId);
        beginBuilder.append(", title=");
        beginBuilder.append(this.title);
        beginBuilder.append(", titleHindi=");
        beginBuilder.append(this.titleHindi);
        beginBuilder.append(")");
        return beginBuilder.toString();
    }
}
