/*
 * Top-level reply carrying a message, a status and a DivisionResult, with value-based equals,
 * hashCode and toString over all three fields.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Response holding the division menu items.
 */
public final class DivisionResponse {
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public DivisionResult result;
    @SerializedName("status")
    public String status;

    /**
     * Bit 1 in DivisionResult's mask constructor makes result start with an empty items list
     * rather than null. message and status start as empty strings.
     */
    public DivisionResponse() {
        DivisionResult result = new DivisionResult(null, 1);
        this.message = "";
        this.result = result;
        this.status = "";
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DivisionResponse)) {
            return false;
        }
        DivisionResponse that = (DivisionResponse) other;
        // result is compared with DivisionResult.equals, which looks only at items.
        return Intrinsics.areEqual(this.message, that.message) &&
                Intrinsics.areEqual(this.result, that.result) &&
                Intrinsics.areEqual(this.status, that.status);
    }

    public int hashCode() {
        int result = this.message != null ? this.message.hashCode() : 0;
        result = result * 31 + (this.result != null ? this.result.hashCode() : 0);
        return result * 31 + (this.status != null ? this.status.hashCode() : 0);
    }

    public String toString() {
        return "DivisionResponse(message=" + this.message + ", result=" + this.result + ", status=" + this.status + ")";
    }
}
