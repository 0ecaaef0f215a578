/*
 * Grievance list filter criteria, sent as JSON under the Gson field names and passed between
 * Android components as a Parcelable. writeToParcel writes seven strings in declaration order, and
 * the Parcel constructor reads them back in that same order, so any added or moved field must
 * change both together. userId is not written, so a parceled copy comes back with an empty userId.
 */
package com.solsavan.requestmodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GrievanceListRequest (
        @SerializedName("division")  var division:String = "",
        @SerializedName("email")  var email:String = "",
        @SerializedName("endDate")  var endDate:String = "",
        @SerializedName("grievanceNo")  var grievanceNo:String = "",
        @SerializedName("nature")  var nature:String = "",
        @SerializedName("startDate")  var startDate:String = "",
        @SerializedName("status")  var status:String = "",
        @SerializedName("userId")  var userId:String = ""
):Parcelable{
    // userId is not part of the parcel and keeps its default
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

        dest.writeString(division)
        dest.writeString(email)
        dest.writeString(endDate)
        dest.writeString(grievanceNo)
        dest.writeString(nature)
        dest.writeString(startDate)
        dest.writeString(status)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GrievanceListRequest> = object : Parcelable.Creator<GrievanceListRequest> {
            override fun createFromParcel(source: Parcel): GrievanceListRequest = GrievanceListRequest(source)
            // Slots start null and are filled by the caller.
            override fun newArray(size: Int): Array<GrievanceListRequest?> = arrayOfNulls(size)
        }
    }
}
