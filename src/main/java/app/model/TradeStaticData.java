/*
 * Models one trade statistics entry read by Gson, with every field starting at a non-null default.
 * equals and hashCode compare the six fields in declaration order, and toString prints them under
 * their JSON key names.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class TradeStaticData {
    @SerializedName("descriptions")
    public String description;
    @SerializedName("external_link")
    public String externalLink;
    /**
     * Typed Object so Gson can store whatever JSON value arrives here, whether a string, number,
     * array or object.
     */
    @SerializedName("fileurl")
    public Object fileUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("isExternalClick")
    public int externalClick;
    @SerializedName("isExternalMessage")
    public String externalMessage;

    public TradeStaticData() {
        // Each instance gets its own plain Object, whose equals is identity, so two freshly built
        // instances compare unequal until fileUrl is replaced by a value with content-based
        // equals.
        Object obj = new Object();
        this.description = "";
        this.externalLink = "";
        this.fileUrl = obj;
        this.title = "";
        this.externalClick = 0;
        this.externalMessage = "";
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TradeStaticData) {
                TradeStaticData tradeStaticData = (TradeStaticData) obj;
                // The int flag is compared with !=, while the String and Object fields go through
                // the null-safe Intrinsics.areEqual.
                if (!Intrinsics.areEqual(this.description, tradeStaticData.description) || !Intrinsics.areEqual(this.externalLink, tradeStaticData.externalLink) || !Intrinsics.areEqual(this.fileUrl, tradeStaticData.fileUrl) || !Intrinsics.areEqual(this.title, tradeStaticData.title) || this.externalClick != tradeStaticData.externalClick || !Intrinsics.areEqual(this.externalMessage, tradeStaticData.externalMessage)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.description;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.externalLink;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        Object obj = this.fileUrl;
        int hashCode3 = (hashCode2 + (obj != null ? obj.hashCode() : 0)) * 31;
        String str3 = this.title;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 31;
        // Integer.hashCode returns the int itself, so an externalClick of 1 adds 1 to the running
        // total before the multiply by 31.
        int hashCode5 = (Integer.hashCode(this.externalClick) + hashCode4) * 31;
        String str4 = this.externalMessage;
        if (str4 != null) {
            i = str4.hashCode();
        }
        return hashCode5 + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TradeStaticData(descriptions=");
        sb.append(this.description);
        sb.append(", externalLink=");
        sb.append(this.externalLink);
        sb.append(", fileurl=");
        sb.append(this.fileUrl);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", isExternalClick=");
        sb.append(this.externalClick);
        sb.append(", isExternalMessage=");
        return sb.append(this.externalMessage).append(")").toString();
    }
}
