/*
 * Gson model of one state entry with its stateId, countryId, title and titleHindi; JSON keys that
 * are absent leave the empty-string defaults.
 */
package app.complaint.model;

import com.google.gson.annotations.SerializedName;

public final class StateItem {
    @SerializedName("stateId")
    public String stateId = "";
    @SerializedName("countryId")
    public String countryId = "";
    @SerializedName("title")
    public String title = "";
    @SerializedName("titleHindi")
    public String titleHindi = "";
}
