/*
 * Holds one grievance record that Gson reads from JSON. Each property is filled from the key named
 * in its annotation.
 */
package com.solsavan.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON leave empty strings. The contactNo
 * key fills mobileNumber.
 */
data class GrievanceListData(
    @SerializedName("colorCode")
    var colorCode: String= "",

    @SerializedName("division")
    var division: String="",

    @SerializedName("grievanceId")
    var grievanceId: String="",

    @SerializedName("natureOfComplain")
    var natureOfComplain: String="",

    @SerializedName("status")
    var status: String="",

    @SerializedName("submittedDate")
    var submittedDate: String="",

    @SerializedName("description")
    var description: String= "",

    @SerializedName("businessName")
    var businessName: String= "",

    @SerializedName("grievanceType")
    var grievanceType: String= "",

    @SerializedName("email")
    var email: String= "",

    @SerializedName("contactNo")
    var mobileNumber: String= "",

    @SerializedName("address")
    var address: String= ""
)
