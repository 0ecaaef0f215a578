/*
 * Holds one media menu entry from JSON: an id, page URL, title, external message and an int click
 * flag. All five are compared and hashed by value.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class MediaMenuData  {


    @SerializedName("id")
    public int id;
    @SerializedName("page_url")
    public String pageUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("isExternalMessage")
    public String isExternalMessage;
    @SerializedName("isExternalClick")
    public int isExternalClick;

    /**
     * Gives non-null defaults, so keys missing from the JSON leave empty strings and 0 instead of
     * null.
     */
    public MediaMenuData() {
        this.id = 0;
        this.pageUrl = "";
        this.title = "";
        this.isExternalMessage = "";
        this.isExternalClick = 0;
    }

    public boolean equals(
            Object other
    ) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MediaMenuData)) {
            return false;
        }
        MediaMenuData that = (MediaMenuData) other;
        // Compares all five fields. Intrinsics.areEqual treats two null strings as equal, so
        // objects holding JSON nulls still compare.
        return this.id == that.id &&
                Intrinsics.areEqual(this.pageUrl, that.pageUrl) &&
                Intrinsics.areEqual(this.title, that.title) &&
                Intrinsics.areEqual(this.isExternalMessage, that.isExternalMessage) &&
                this.isExternalClick == that.isExternalClick;
    }

    public int hashCode() {
        // Uses the same five fields as equals with factor 31, so equal entries share a hash. Null
        // strings add 0.
        int result = Integer.hashCode(this.id);
        result = result * 31 + (this.pageUrl != null ? this.pageUrl.hashCode() : 0);
        result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
        result = result * 31 + (this.isExternalMessage != null ? this.isExternalMessage.hashCode() : 0);
        return result * 31 + Integer.hashCode(this.isExternalClick);
    }

    public String toString() {
        return "MediaMenuData(id=" + this.id + ", pageUrl=" + this.pageUrl + ", title=" + this.title + ", isExternalMessage=" + this.isExternalMessage + ", isExternalClick=" + this.isExternalClick + ")";
    }
}
