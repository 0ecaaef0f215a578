/*
 * Wraps one response as a status string, a message string and a CommonData body, each read by Gson
 * from the annotated JSON key. The no-arg constructor sets all three bits of the bit-driven
 * constructor, so a default response has empty strings and a fully defaulted body whose lists are
 * empty rather than null. Equality and hash cover all three fields and reach into the body through
 * CommonData's own equals and hashCode.
 */
package app.complaint.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CommonResponse {
    /**
     * Bound to the JSON key "response", which Gson reads as a whole CommonData object.
     */
    @SerializedName("response")
    public CommonData commonData;
    @SerializedName("message")
    public String message;
    @SerializedName("status")
    public String status;

    public CommonResponse() {
        // 7 is binary 111, so message and status become "" and commonData a new default
        // CommonData.
        this(null, null, null, 7);
    }

    // Each set bit of i gives the matching field its default value; fields whose bit is clear stay null.
    public CommonResponse(String str, CommonData commonData2, String str2, int i) {
        String str3 = (i & 1) != 0 ? "" : null;
        // The nested body gets 2047, the same all-bits mask its own no-arg constructor uses, so
        // its six lists are empty and its five strings are "".
        commonData2 = (i & 2) != 0 ? new CommonData(null, null, null, null, null, null, null, null, null, null, null, 2047) : null;
        str2 = (i & 4) != 0 ? "" : null;
        this.message = str3;
        this.commonData = commonData2;
        this.status = str2;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CommonResponse) {
                CommonResponse commonResponse = (CommonResponse) other;
                if (Intrinsics.areEqual(this.message, commonResponse.message) && Intrinsics.areEqual(this.commonData, commonResponse.commonData) && Intrinsics.areEqual(this.status, commonResponse.status)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.message;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        CommonData commonData2 = this.commonData;
        int hashCode2 = (hashCode + (commonData2 != null ? commonData2.hashCode() : 0)) * 31;
        String str2 = this.status;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        StringBuilder beginBuilder = new StringBuilder("CommonResponse(message=");
        beginBuilder.append(this.message);
        beginBuilder.append(", commonData=");
        beginBuilder.append(this.commonData);
        beginBuilder.append(", status=");
        beginBuilder.append(this.status);
        beginBuilder.append(")");
        return beginBuilder.toString();
    }
}
