/*
 * Wraps a whole content reply: status, message and two URLs, alongside a nested ContentResult that
 * carries the section lists. Gson fills it from the annotated keys, and equals, hashCode and
 * toString cover all five fields, handing the nested part to ContentResult.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class WebContentResponse {
    @SerializedName("baseUrl")
    public String baseUrl;
    @SerializedName("morenews_url")
    public String moreNewsUrl;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public ContentResult result;
    @SerializedName("status")
    public String status;

    public WebContentResponse() {
        // Mask 255 gives result all eight lists empty, so a reply without a result key still
        // yields a non-null result with empty lists.
        ContentResult contentResult = new ContentResult(null, null, null, null, null, null, null, null, 255);
        this.baseUrl = "";
        this.moreNewsUrl = "";
        this.message = "";
        this.result = contentResult;
        this.status = "";
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WebContentResponse) {
                WebContentResponse webContentResponse = (WebContentResponse) obj;
                // The result comparison calls ContentResult.equals, so two replies match only when
                // every nested list matches too.
                if (!Intrinsics.areEqual(this.baseUrl, webContentResponse.baseUrl) || !Intrinsics.areEqual(this.moreNewsUrl, webContentResponse.moreNewsUrl) || !Intrinsics.areEqual(this.message, webContentResponse.message) || !Intrinsics.areEqual(this.result, webContentResponse.result) || !Intrinsics.areEqual(this.status, webContentResponse.status)) {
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
        String str = this.baseUrl;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.moreNewsUrl;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.message;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        ContentResult contentResult = this.result;
        // The nested hash comes from ContentResult.hashCode, so a change in any section list
        // changes this value.
        int hashCode4 = (hashCode3 + (contentResult != null ? contentResult.hashCode() : 0)) * 31;
        String str4 = this.status;
        if (str4 != null) {
            i = str4.hashCode();
        }
        return hashCode4 + i;
    }

    @Override
    public String toString() {
        // Builds the text with the nested ContentResult printed in place through its own toString.
        StringBuilder sb = new StringBuilder("WebContentResponse(baseUrl=");
        sb.append(this.baseUrl);
        sb.append(", moreNews_url=");
        sb.append(this.moreNewsUrl);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", result=");
        sb.append(this.result);
        sb.append(", status=");
        return sb.append(this.status).append(")").toString();
    }
}
