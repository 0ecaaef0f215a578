/*
 * Describes one division with four strings, an int type and a selection flag, each read by Gson
 * from the annotated JSON key. The bit-driven constructor picks defaults field by field, and the
 * no-arg constructor sets every bit. Two setters change the titles after creation, and since the
 * titles are part of equals and hashCode, changing them alters how the object matches and hashes.
 */
package app.complaint.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DivisionData {
    @SerializedName("divisionId")
    public String divisionId;
    @SerializedName("divisionType")
    public String divisionType;
    @SerializedName("divisionTypeInt")
    public int divisionTypeInt;
    @SerializedName("isSelected")
    public boolean isSelected;
    @SerializedName("title")
    public String title;
    @SerializedName("titleHindi")
    public String titleHindi;

    public DivisionData() {
        // 63 is binary 111111, so all four strings become "", divisionTypeInt 0 and isSelected
        // false.
        this(null, null, null, null, 0, false, 63);
    }

    // Each set bit of i2 gives the matching field its default value; strings whose bit is clear stay null,
    // while divisionTypeInt and isSelected then take the passed values.
    public DivisionData(String str, String str2, String str3, String str4, int i, boolean z, int i2) {
        str = (i2 & 1) != 0 ? "" : null;
        str2 = (i2 & 2) != 0 ? "" : null;
        str3 = (i2 & 4) != 0 ? "" : null;
        str4 = (i2 & 8) != 0 ? "" : null;
        // With bit 16 clear the caller's int is kept; with it set, 0 is forced in its place, and
        // bit 32 does the same for the flag.
        i = (i2 & 16) != 0 ? 0 : i;
        z = (i2 & 32) != 0 ? false : z;
        this.divisionId = str;
        this.title = str2;
        this.titleHindi = str3;
        this.divisionType = str4;
        this.divisionTypeInt = i;
        this.isSelected = z;
    }

    /**
     * Reassigns title; because title feeds equals and hashCode, an instance changed while stored
     * in a hash-based collection can no longer be found by its new value.
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTitleHindi(String titleHindi) {
        this.titleHindi = titleHindi;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DivisionData) {
                DivisionData divisionData = (DivisionData) other;
                if (Intrinsics.areEqual(this.divisionId, divisionData.divisionId) && Intrinsics.areEqual(this.title, divisionData.title) && Intrinsics.areEqual(this.titleHindi, divisionData.titleHindi) && Intrinsics.areEqual(this.divisionType, divisionData.divisionType) && this.divisionTypeInt == divisionData.divisionTypeInt && this.isSelected == divisionData.isSelected) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.divisionId;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.title;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.titleHindi;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.divisionType;
        if (str4 != null) {
            i = str4.hashCode();
        }
        // Integer.hashCode returns the int itself and the flag adds 1 or 0; for empty strings,
        // divisionTypeInt 2 and isSelected true the result is (0 * 31 + 2) * 31 + 1 = 63.
        int intValue = (Integer.hashCode(this.divisionTypeInt) + ((hashCode3 + i) * 31)) * 31;
        boolean z = this.isSelected;
        int i2 = 0;
        if (z) {
            i2 = 1;
        }
        return intValue + i2;
    }

    @Override
    public String toString() {
        StringBuilder beginBuilder = new StringBuilder("DivisionData(divisionId=");
        beginBuilder.append(this.divisionId);
        beginBuilder.append(", title=");
        beginBuilder.append(this.title);
        beginBuilder.append(", titleHindi=");
        beginBuilder.append(this.titleHindi);
        beginBuilder.append(", divisionType=");
        beginBuilder.append(this.divisionType);
        beginBuilder.append(", divisionTypeInt=");
        beginBuilder.append(this.divisionTypeInt);
        beginBuilder.append(", isSelected=");
        beginBuilder.append(this.isSelected);
        beginBuilder.append(")");
        return beginBuilder.toString();
    }
}
