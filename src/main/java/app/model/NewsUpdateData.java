/*
 * Holds one news update item from JSON: id, title, PDF link, file size as text and an external
 * URL, with value-based equals, hashCode and toString.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class NewsUpdateData {

   @SerializedName("Id")
   public int id;

   @SerializedName("pdf_url")
   public String pdfUrl;

   @SerializedName("Title")
   public  String title;

   /**
    * Kept as a String, so the value stays exactly as received in the JSON.
    */
   @SerializedName("file_size")
   public  String fileSize;

   @SerializedName("external_url")
   public  String  externalUrl;

    /**
     * Sets non-null defaults that remain when Gson fills the object and a key is missing.
     */
    public NewsUpdateData() {
      this.id = 0;
      this.pdfUrl = "";
      this.title = "";
      this.fileSize = "";
      this.externalUrl="";
   }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NewsUpdateData)) {
            return false;
        }
        NewsUpdateData that = (NewsUpdateData) other;
        // Two items with the same fields, except that one holds null and the other an empty
        // string, are not equal.
        return this.id == that.id &&
                Intrinsics.areEqual(this.pdfUrl, that.pdfUrl) &&
                Intrinsics.areEqual(this.title, that.title) &&
                Intrinsics.areEqual(this.fileSize, that.fileSize) &&
                Intrinsics.areEqual(this.externalUrl, that.externalUrl);
    }

    /**
     * Hashes the same five fields that equals compares, with factor 31 and 0 for a null string.
     */
    public int hashCode() {
        int result = Integer.hashCode(this.id);
        result = result * 31 + (this.pdfUrl != null ? this.pdfUrl.hashCode() : 0);
        result = result * 31 + (this.title != null ? this.title.hashCode() : 0);
        result = result * 31 + (this.fileSize != null ? this.fileSize.hashCode() : 0);
        return result * 31 + (this.externalUrl != null ? this.externalUrl.hashCode() : 0);
    }

    public String toString() {
        return "NewsUpdateData(id=" + this.id + ", pdfUrl=" + this.pdfUrl + ", title=" + this.title + ", fileSize=" + this.fileSize + ", externalUrl=" + this.externalUrl + ")";
    }
}
