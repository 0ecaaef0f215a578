/*
 * Models one what's-new entry with an id, a title, date text and links to a file with its size and
 * extension, filled by Gson. Fields start at 0 or empty strings, and equals, hashCode and toString
 * walk them in declaration order, starting with the int id.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class WhatsNewData {
    /**
     * Gson matches names exactly, so the JSON keys must be Id and Title with capitals; keys
     * spelled id or title would leave the defaults in place.
     */
    @SerializedName("Id")
    public int itemId;
    @SerializedName("pdf_url")
    public String pdfUrl;
    @SerializedName("month")
    public String date;
    @SerializedName("Title")
    public String title;
    @SerializedName("whatsnew_url")
    public String whatsNewUrl;
    @SerializedName("file_size")
    public String fileSize;
    @SerializedName("extension")
    public String extension;

    /**
     * Defaults are non-null, so an entry parsed from JSON that lacks any of these keys still has
     * empty strings and an id of 0.
     */
    public WhatsNewData() {
        this.itemId = 0;
        this.pdfUrl = "";
        this.date = "";
        this.title = "";
        this.whatsNewUrl = "";
        this.fileSize = "";
        this.extension = "";
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WhatsNewData) {
                WhatsNewData whatsNewData = (WhatsNewData) obj;
                if (this.itemId != whatsNewData.itemId || !Intrinsics.areEqual(this.pdfUrl, whatsNewData.pdfUrl) || !Intrinsics.areEqual(this.date, whatsNewData.date) || !Intrinsics.areEqual(this.title, whatsNewData.title) || !Intrinsics.areEqual(this.whatsNewUrl, whatsNewData.whatsNewUrl) || !Intrinsics.areEqual(this.fileSize, whatsNewData.fileSize) || !Intrinsics.areEqual(this.extension, whatsNewData.extension)) {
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
        // The id leads the hash: Integer.hashCode(itemId) is itemId itself, so an id of 7 starts
        // the total at 7 times 31, which is 217, before the string fields are folded in.
        int hashCode = Integer.hashCode(this.itemId) * 31;
        String str = this.pdfUrl;
        int i = 0;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.date;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.title;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.whatsNewUrl;
        int hashCode5 = (hashCode4 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.fileSize;
        int hashCode6 = (hashCode5 + (str5 != null ? str5.hashCode() : 0)) * 31;
        String str6 = this.extension;
        if (str6 != null) {
            i = str6.hashCode();
        }
        return hashCode6 + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("WhatsNewData(id=");
        sb.append(this.itemId);
        sb.append(", pdfUrl=");
        sb.append(this.pdfUrl);
        sb.append(", date=");
        sb.append(this.date);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", whatsNewUrl=");
        sb.append(this.whatsNewUrl);
        sb.append(", file_size=");
        sb.append(this.fileSize);
        // fileSize and extension print under the labels file_size and size_formatss, not under
        // their field names.
        sb.append(", size_formatss=");
        return sb.append(this.extension).append(")").toString();
    }
}
