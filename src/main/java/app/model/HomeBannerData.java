/*
 * Holds one home banner's description and two image fields from JSON, plus a local selection flag,
 * with value-based equals, hashCode and toString.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class HomeBannerData {
    @SerializedName("descriptions")
    public String descriptions;
    @SerializedName("image")
    public String image;
    @SerializedName("short_image_url")
    public String shortImageUrl;
    /**
     * Has no JSON name, but it still counts in equals and hashCode, so toggling it changes both.
     */
    public boolean isSelected;

    /**
     * Fields start as empty strings, so any the JSON leaves out stay non-null when Gson builds the
     * object through this constructor.
     */
    public HomeBannerData() {
        this.descriptions = "";
        this.image = "";
        this.shortImageUrl = "";
        this.isSelected = false;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HomeBannerData)) {
            return false;
        }
        HomeBannerData that = (HomeBannerData) other;
        return Intrinsics.areEqual(this.descriptions, that.descriptions) &&
                Intrinsics.areEqual(this.image, that.image) &&
                Intrinsics.areEqual(this.shortImageUrl, that.shortImageUrl) &&
                this.isSelected == that.isSelected;
    }

    /**
     * Combines the four fields with factor 31. A null string adds 0, and isSelected adds 1 or 0.
     */
    public int hashCode() {
        int result = this.descriptions != null ? this.descriptions.hashCode() : 0;
        result = result * 31 + (this.image != null ? this.image.hashCode() : 0);
        result = result * 31 + (this.shortImageUrl != null ? this.shortImageUrl.hashCode() : 0);
        return result * 31 + (this.isSelected ? 1 : 0);
    }

    public String toString() {
        return "HomeBannerData(descriptions=" + this.descriptions + ", image=" + this.image + ", shortImageUrl=" + this.shortImageUrl + ", isSelected=" + this.isSelected + ")";
    }
}
