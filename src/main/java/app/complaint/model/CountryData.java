/*
 * Describes one country as four strings (id, title, code, short title) read by Gson from the
 * annotated JSON keys, with value-based equality, hash and text output. It implements
 * Serializable, and all four fields are Strings, so an instance can be written out with Java
 * serialization. Unlike the other models it needs no bit mask: its only constructor sets each
 * field to "" directly.
 */
package app.complaint.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class CountryData implements Serializable {
    @SerializedName("countryCode")
    public String countryCode;
    @SerializedName("countryId")
    public String countryId;
    @SerializedName("shortTitle")
    public String shortTitle;
    @SerializedName("title")
    public String title;

    /**
     * With this no-arg constructor in place, Gson starts from these "" values, so a key absent
     * from the JSON leaves "" instead of null.
     */
    public CountryData() {
        this.countryId = "";
        this.title = "";
        this.countryCode = "";
        this.shortTitle = "";
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CountryData) {
                CountryData countryData = (CountryData) other;
                if (Intrinsics.areEqual(this.countryId, countryData.countryId) && Intrinsics.areEqual(this.title, countryData.title) && Intrinsics.areEqual(this.countryCode, countryData.countryCode) && Intrinsics.areEqual(this.shortTitle, countryData.shortTitle)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.countryId;
        int i = 0;
        // Folds countryId, title, countryCode and shortTitle in that order with the factor 31; a
        // fresh instance has four empty strings, each hashing to 0, so its hash is 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.title;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.countryCode;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.shortTitle;
        if (str4 != null) {
            i = str4.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public String toString() {
        StringBuilder beginBuilder = new StringBuilder("CountryData(countryId=");
        beginBuilder.append(this.countryId);
        beginBuilder.append(", title=");
        beginBuilder.append(this.title);
        beginBuilder.append(", countryCode=");
        beginBuilder.append(this.countryCode);
        beginBuilder.append(", shortTitle=");
        beginBuilder.append(this.shortTitle);
        beginBuilder.append(")");
        return beginBuilder.toString();
    }
}
