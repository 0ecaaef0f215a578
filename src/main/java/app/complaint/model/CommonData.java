/*
 * Holds the lookup data of one response: six lists (divisions, natures of complaint, states,
 * related-to options, countries, statuses) and five strings for web content, terms in two
 * languages and an app-update flag and message, each bound by Gson to the annotated JSON key. The
 * bit-driven constructor decides, per field, whether it starts empty or null, and the no-arg
 * constructor sets every bit. Equality, hash and text output cover all eleven fields, and the
 * lists compare element by element, so the element classes' own equals decide whether two
 * instances match.
 */
package app.complaint.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CommonData {
    @SerializedName("appUpdateMessage")
    public String appUpdateMessage;
    /**
     * Bound to the JSON key "response", so Gson fills this list from that key whatever the Java
     * name says.
     */
    @SerializedName("response")
    public ArrayList<CountryData> countryDataList;
    @SerializedName("divisionList")
    public ArrayList<DivisionData> divisionDataList;
    @SerializedName("natureOfComplainList")
    public ArrayList<NatureOfComplain> natureOfComplainList;
    @SerializedName("isAppUpdate")
    public String isAppUpdate;
    @SerializedName("relatedTo")
    public ArrayList<RelatedToData> relatedToDataList;
    @SerializedName("stateList")
    public ArrayList<StateItem> stateDataList;
    @SerializedName("statusList")
    public ArrayList<ListItem> statusList;
    @SerializedName("tnc")
    public String tnc;
    @SerializedName("tncHindi")
    public String tncHindi;
    @SerializedName("webContentUrl")
    public String webContentUrl;

    // Each set bit of i gives the matching field an empty list or string; fields whose bit is clear stay null.
    public CommonData(ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4, ArrayList arrayList5, ArrayList arrayList6, String str, String str2, String str3, String str4, String str5, int i) {
        // Bit values run 1, 2, 4 up to 1024 in the order of the assignments below: six list bits
        // first, then five string bits.
        ArrayList<DivisionData> arrayList7 = (i & 1) != 0 ? new ArrayList<>() : null;
        ArrayList<NatureOfComplain> arrayList8 = (i & 2) != 0 ? new ArrayList<>() : null;
        ArrayList<StateItem> arrayList9 = (i & 4) != 0 ? new ArrayList<>() : null;
        ArrayList<RelatedToData> arrayList10 = (i & 8) != 0 ? new ArrayList<>() : null;
        ArrayList<CountryData> arrayList11 = (i & 16) != 0 ? new ArrayList<>() : null;
        ArrayList<ListItem> arrayList12 = (i & 32) != 0 ? new ArrayList<>() : null;
        String str6 = (i & 64) != 0 ? "" : null;
        String str7 = (i & 128) != 0 ? "" : null;
        String str8 = (i & 256) != 0 ? "" : null;
        String str9 = (i & 512) != 0 ? "" : null;
        String str10 = (i & 1024) != 0 ? "" : null;
        this.divisionDataList = arrayList7;
        this.natureOfComplainList = arrayList8;
        this.stateDataList = arrayList9;
        this.relatedToDataList = arrayList10;
        this.countryDataList = arrayList11;
        this.statusList = arrayList12;
        this.webContentUrl = str6;
        this.tnc = str7;
        this.tncHindi = str8;
        this.isAppUpdate = str9;
        this.appUpdateMessage = str10;
    }

    public CommonData() {
        // 2047 is 2^11 - 1, all eleven bits set, so every list starts as a new empty ArrayList and
        // every string as "".
        this(null, null, null, null, null, null, null, null, null, null, null, 2047);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CommonData) {
                CommonData commonData = (CommonData) other;
                // Compares all eleven fields with null-safe Intrinsics.areEqual; list equality
                // needs the same size and equal elements at each index, so the same items in
                // another order do not match.
                if (Intrinsics.areEqual(this.divisionDataList, commonData.divisionDataList) && Intrinsics.areEqual(this.natureOfComplainList, commonData.natureOfComplainList) && Intrinsics.areEqual(this.stateDataList, commonData.stateDataList) && Intrinsics.areEqual(this.relatedToDataList, commonData.relatedToDataList) && Intrinsics.areEqual(this.countryDataList, commonData.countryDataList) && Intrinsics.areEqual(this.statusList, commonData.statusList) && Intrinsics.areEqual(this.webContentUrl, commonData.webContentUrl) && Intrinsics.areEqual(this.tnc, commonData.tnc) && Intrinsics.areEqual(this.tncHindi, commonData.tncHindi) && Intrinsics.areEqual(this.isAppUpdate, commonData.isAppUpdate) && Intrinsics.areEqual(this.appUpdateMessage, commonData.appUpdateMessage)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ArrayList<DivisionData> arrayList = this.divisionDataList;
        int i = 0;
        // Each field adds its hash and the running total is multiplied by 31, wrapping on int
        // overflow; an empty list adds 1 and an empty string adds 0, so a default instance still
        // gets a non-zero hash.
        int hashCode = (arrayList != null ? arrayList.hashCode() : 0) * 31;
        ArrayList<NatureOfComplain> arrayList2 = this.natureOfComplainList;
        int hashCode2 = (hashCode + (arrayList2 != null ? arrayList2.hashCode() : 0)) * 31;
        ArrayList<StateItem> arrayList3 = this.stateDataList;
        int hashCode3 = (hashCode2 + (arrayList3 != null ? arrayList3.hashCode() : 0)) * 31;
        ArrayList<RelatedToData> arrayList4 = this.relatedToDataList;
        int hashCode4 = (hashCode3 + (arrayList4 != null ? arrayList4.hashCode() : 0)) * 31;
        ArrayList<CountryData> arrayList5 = this.countryDataList;
        int hashCode5 = (hashCode4 + (arrayList5 != null ? arrayList5.hashCode() : 0)) * 31;
        ArrayList<ListItem> arrayList6 = this.statusList;
        int hashCode6 = (hashCode5 + (arrayList6 != null ? arrayList6.hashCode() : 0)) * 31;
        String str = this.webContentUrl;
        int hashCode7 = (hashCode6 + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.tnc;
        int hashCode8 = (hashCode7 + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.tncHindi;
        int hashCode9 = (hashCode8 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.isAppUpdate;
        int hashCode10 = (hashCode9 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.appUpdateMessage;
        if (str5 != null) {
            i = str5.hashCode();
        }
        return hashCode10 + i;
    }

    @Override
    public String toString() {
        StringBuilder beginBuilder = new StringBuilder("CommonData(divisionDataList=");
        beginBuilder.append(this.divisionDataList);
        beginBuilder.append(", natureOfComplainList=");
        beginBuilder.append(this.natureOfComplainList);
        beginBuilder.append(", stateDataList=");
        beginBuilder.append(this.stateDataList);
        beginBuilder.append(", relatedToDataList=");
        beginBuilder.append(this.relatedToDataList);
        beginBuilder.append(", countryDataList=");
        beginBuilder.append(this.countryDataList);
        beginBuilder.append(", statusList=");
        beginBuilder.append(this.statusList);
        beginBuilder.append(", webContentUrl=");
        beginBuilder.append(this.webContentUrl);
        beginBuilder.append(", tnc=");
        beginBuilder.append(this.tnc);
        beginBuilder.append(", tncHindi=");
        beginBuilder.append(this.tncHindi);
        beginBuilder.append(", isAppUpdate=");
        beginBuilder.append(this.isAppUpdate);
        beginBuilder.append(", appUpdateMessage=");
        beginBuilder.append(this.appUpdateMessage);
        beginBuilder.append(")");
        return beginBuilder.toString();
    }
}
