/*
 * Holds one menu entry read from JSON: id, title, three URL fields and two external-link fields.
 * All are strings except id. equals, hashCode and toString are value-based over all seven.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class MenuData {

    @SerializedName("id")
    public int id;

    @SerializedName("page_url")
    public String pageUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("internationaltrade_url")
    public String internationaltradeUrl;

    @SerializedName("pdf_url")
    public String pdfUrl;

    /**
     * A String, unlike the int for the same JSON key in MediaMenuData, so comparisons here are by
     * string content, not number.
     */
    @SerializedName("isExternalClick")
    public String isExternalClick;

    @SerializedName("isExternalMessage")
    public String isExternalMessage;

    /**
     * Every string starts empty, so keys absent from the JSON stay non-null. A JSON null still
     * sets null, which equals and hashCode both handle.
     */
    public MenuData() {
        this.id = 0;
        this.pageUrl = "";
        this.title = "";
        this.internationaltradeUrl = "";
        this.pdfUrl = "";
        this.isExternalClick = "";
        this.isExternalMessage = "";
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuData)) {
            return false;
        }
        MenuData that = (MenuData) other;
        // id is compared as an int first. Each string then goes through Intrinsics.areEqual, which
        // treats two nulls as equal but a null and an empty string as different.
        return this.id == that.id &&
                Intrinsics.areEqual(this.pageUrl, that.pageUrl) &&
                Intrinsics.areEqual(this.title, that.title) &&
                Intrinsics.areEqual(this.internationaltradeUrl, that.internationaltradeUrl) &&
                Intrinsics.areEqual(this.pdfUrl, that.pdfUrl) &&
                Intrinsics.areEqual(this.isExternalClick, that.isExternalClick) &&
                Intrinsics.areEqual(this.isExternalMessage, that.isExternalMessage);
    }

    public int hashCode() {
        // Folds the fields in the same order as equals with factor 31, so equal entries share a
        // hash.
        int result = Integer.hashCode(this.id);
        result = result * 31 + (this.pageUrl != null ? this.pageUrl.hashCode() : 0);
        result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
        result = result * 31 + (this.internationaltradeUrl != null ? this.internationaltradeUrl.hashCode() : 0);
        result = result * 31 + (this.pdfUrl != null ? this.pdfUrl.hashCode() : 0);
        result = result * 31 + (this.isExternalClick != null ? this.isExternalClick.hashCode() : 0);
        return result * 31 + (this.isExternalMessage != null ? this.isExternalMessage.hashCode() : 0);
    }

    public String toString() {
        return "MenuData(id=" + this.id + ", pageUrl=" + this.pageUrl + ", title=" + this.title + ", internationaltradeUrl=" + this.internationaltradeUrl + ", pdfUrl=" + this.pdfUrl + ", isExternalClick=" + this.isExternalClick + ", isExternalMessage=" + this.isExternalMessage + ")";
    }
}
