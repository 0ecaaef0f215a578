/*
 * Gson model of an id and name; JSON keys that are absent leave the empty-string defaults.
 */
package app.complaint.model;

import com.google.gson.annotations.SerializedName;

public final class ListItem {
    @SerializedName("id")
    public String id = "";
    @SerializedName("name")
    public String name = "";
}
