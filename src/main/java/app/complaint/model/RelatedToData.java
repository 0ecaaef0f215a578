/*
 * Describes one related-to option as a title, a Hindi title and an int value, each read by Gson
 * from the annotated JSON key. The no-arg constructor sets all three bits of the bit-driven
 * constructor, giving "" titles and value 0. Equality, hash and text output cover all three
 * fields.
 */
package app.complaint.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class RelatedToData {
    @SerializedName("title")
    public String title;
    @SerializedName("titleHindi")
    public String titleHindi;
    @SerializedName("value")
    public int value;

    public RelatedToData() {
        // 7 is binary 111: bit 1 sets title to "", bit 2 forces value to 0 and bit 4 sets
        // titleHindi to "".
        this(null, 0, null, 7);
    }

    // Each set bit of i2 gives the matching field its default value; strings whose bit is clear stay null,
    // while value then takes the passed value.
    public RelatedToData(String str, int i, String str2, int i2) {
        str = (i2 & 1) != 0 ? "" : null;
        i = (i2 & 2) != 0 ? 0 : i;
        str2 = (i2 & 4) != 0 ? "" : null;
        this.title = str;
        this.value = i;
        this.titleHindi = str2;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RelatedToData) {
                RelatedToData relatedToData = (RelatedToData) other;
                if (Intrinsics.areEqual(this.title, relatedToData.title) && this.value == relatedToData.value && Intrinsics.areEqual(this.titleHindi, relatedToData.titleHindi)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.title;
        int i = 0;
        // Integer.hashCode returns the int itself; for title "", value 3 and titleHindi "" the
        // result is (0 * 31 + 3) * 31 + 0 = 93.
        int intValue = (Integer.hashCode(this.value) + ((str != null ? str.hashCode() : 0) * 31)) * 31;
        String str2 = this.titleHindi;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return intValue + i;
    }

    @Override
    public String toString() {
        StringBuilder beginBuilder = new StringBuilder("RelatedToData(title=");
        beginBuilder.append(this.title);
        beginBuilder.append(", value=");
        beginBuilder.append(this.value);
        beginBuilder.append(", titleHindi=");
        beginBuilder.append(this.titleHindi);
        beginBuilder.append(")");
        return beginBuilder.toString();
    }
}
