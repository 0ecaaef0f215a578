/*
 * Holds the list of division menu entries and a list of text messages from the same reply.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DivisionResult {
    @SerializedName("items")
    public ArrayList<DivisionMenuData> items;
    /**
     * Not part of equals, hashCode or toString, so two results with the same items but different
     * messages are equal.
     */
    @SerializedName("message")
    public ArrayList<Message> message = new ArrayList<>();

    /**
     * A single text entry whose text starts empty.
     */
    public static final class Message {
        public String text = "";
    }

    /**
     * Starts items as an empty list. message is filled by its field initialiser in both
     * constructors.
     */
    public DivisionResult() {
        ArrayList<DivisionMenuData> items = new ArrayList<>();
        this.items = items;
    }

    /**
     * The items argument is never used: bit 1 of defaultsMask gives an empty list,
     * without it the list is rejected.
     */
    public DivisionResult(ArrayList items, int defaultsMask) {
        ArrayList<DivisionMenuData> items1;
        if ((defaultsMask & 1) != 0) {
            items1 = new ArrayList<>();
        } else {
            items1 = null;
        }
        Intrinsics.checkParameterIsNotNull(items1, "items");
        this.items = items1;
    }

    public boolean equals(
            Object other
    ) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DivisionResult)) {
            return false;
        }
        DivisionResult that = (DivisionResult) other;
        return Intrinsics.areEqual(this.items, that.items);
    }

    /**
     * Matches equals by hashing items alone. Null items give 0.
     */
    public int hashCode() {
        ArrayList<DivisionMenuData> items = this.items;
        return items != null ? items.hashCode() : 0;
    }

    public String toString() {
        return "DivisionResult(items=" + this.items + ")";
    }
}
