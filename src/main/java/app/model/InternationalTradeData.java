/*
 * Holds one international trade entry read from JSON: id, URL, title, a PDF link and two
 * external-link fields. All six are compared and hashed by value.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class InternationalTradeData {
    @SerializedName("Id")
    public int id;
    @SerializedName("internationaltrade_url")
    public String internationalTradeUrl;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives here, whether string, number,
     * object or array. equals and hashCode use that value's own methods.
     */
    @SerializedName("pdf_url")
    public Object pdfUrl;
    @SerializedName("Title")
    public String title;
    /**
     * A String here, while MediaMenuData and DivisionMenuData hold the same JSON key as an int.
     */
    @SerializedName("isExternalClick")
    public String isExternalClick;
    @SerializedName("isExternalMessage")
    public String isExternalMessage;

    /**
     * Defaults keep every reference field non-null when the JSON omits it. pdfUrl starts as an
     * empty String.
     */
    public InternationalTradeData() {
        this.id = 0;
        this.internationalTradeUrl = "";
        this.pdfUrl = "";
        this.title = "";
        this.isExternalClick = "";
        this.isExternalMessage = "";
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InternationalTradeData)) {
            return false;
        }
        InternationalTradeData that = (InternationalTradeData) other;
        return this.id == that.id &&
                Intrinsics.areEqual(this.internationalTradeUrl, that.internationalTradeUrl) &&
                Intrinsics.areEqual(this.pdfUrl, that.pdfUrl) &&
                Intrinsics.areEqual(this.title, that.title) &&
                Intrinsics.areEqual(this.isExternalClick, that.isExternalClick) &&
                Intrinsics.areEqual(this.isExternalMessage, that.isExternalMessage);
    }

    public int hashCode() {
        // Starts from id and folds in each field with factor 31. Null fields add 0, which matches
        // the null-tolerant equals.
        int result = Integer.hashCode(this.id);
        result = result * 31 + (this.internationalTradeUrl != null ? this.internationalTradeUrl.hashCode() : 0);
        result = result * 31 + (this.pdfUrl != null ? this.pdfUrl.hashCode() : 0);
        result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
        result = result * 31 + (this.isExternalClick != null ? this.isExternalClick.hashCode() : 0);
        return result * 31 + (this.isExternalMessage != null ? this.isExternalMessage.hashCode() : 0);
    }

    public String toString() {
        return "InternationalTradeData(id=" + this.id + ", internationalTradeUrl=" + this.internationalTradeUrl + ", pdfUrl=" + this.pdfUrl + ", title=" + this.title + ", isExternalClick=" + this.isExternalClick + ", isExternalMessage=" + this.isExternalMessage + ")";
    }
}
