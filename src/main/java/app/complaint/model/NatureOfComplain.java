/*
 * Describes one nature of complaint as an id, two titles and a selection flag, read by Gson from
 * the annotated JSON keys, with value-based equality, hash and text output over all four. The
 * no-arg constructor sets every bit of the bit-driven constructor, so a default entry has empty
 * strings and an unselected flag. Because isSelected is part of equals, selecting an entry makes
 * it unequal to an unselected copy with the same id and titles.
 */
package app.complaint.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class NatureOfComplain {
    @SerializedName("isSelected")
    public boolean isSelected;
    @SerializedName("natureId")
    public String natureId;
    @SerializedName("title")
    public String title;
    @SerializedName("titleHindi")
    public String titleHindi;

    public NatureOfComplain() {
        // 15 is binary 1111: the three strings become "" and isSelected is forced to false.
        this(null, null, null, false, 15);
    }

    // Each set bit of i gives the matching field its default value; strings whose bit is clear stay null,
    // while isSelected then takes the passed value.
    public NatureOfComplain(String str, String str2, String str3, boolean z, int i) {
        str = (i & 1) != 0 ? "" : null;
        str2 = (i & 2) != 0 ? "" : null;
        str3 = (i & 4) != 0 ? "" : null;
        // When bit 8 is clear the passed flag is kept unchanged.
        z = (i & 8) != 0 ? false : z;
        this.natureId = str;
        this.title = str2;
        this.titleHindi = str3;
        this.isSelected = z;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NatureOfComplain) {
                NatureOfComplain natureOfComplain = (NatureOfComplain) other;
                if (Intrinsics.areEqual(this.natureId, natureOfComplain.natureId) && Intrinsics.areEqual(this.title, natureOfComplain.title) && Intrinsics.areEqual(this.titleHindi, natureOfComplain.titleHindi) && this.isSelected == natureOfComplain.isSelected) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.natureId;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.title;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.titleHindi;
        if (str3 != null) {
            i = str3.hashCode();
        }
        int i2 = (hashCode2 + i) * 31;
        boolean z = this.isSelected;
        // The flag adds 1 when true and 0 when false; with all three strings empty, a selected
        // entry hashes to 1 and an unselected one to 0.
        return i2 + (z ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder beginBuilder = new StringBuilder("NatureOfComplain(natureId=");
        beginBuilder.append(this.natureId);
        beginBuilder.append(", title=");
        beginBuilder.append(this.title);
        beginBuilder.append(", titleHindi=");
        beginBuilder.append(this.titleHindi);
        beginBuilder.append(", isSelected=");
        beginBuilder.append(this.isSelected);
        beginBuilder.append(")");
        return beginBuilder.toString();
    }
}
