/*
 * Holds the fields of a grievance submission as a Gson-serializable request body. Each JSON key is
 * fixed by @SerializedName on the backing field, so renaming a Kotlin property leaves the wire
 * format unchanged.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to an empty string or 0, so the class also gets a no-argument
 * constructor. Unset fields are sent as "" or 0 rather than left out. complainRelatedTo is the
 * only numeric field.
 */
data class AddGrievanceRequest(

    @field:SerializedName("city")
    var city: String = "",

    @field:SerializedName("complainNature")
    var complainNature: String = "",

    @field:SerializedName("complainRelatedTo")
    var complainRelatedTo: Int = 0,

    @field:SerializedName("description")
    var description: String = "",

    @field:SerializedName("division")
    var division: String = "",

    @field:SerializedName("email")
    var email: String = "",

    @field:SerializedName("grievanceType")
    var grievanceType: String = "",

    @field:SerializedName("otp")
    var otp: String = "",

    @field:SerializedName("state")
    var state: String = "",

    @field:SerializedName("userName")
    var userName: String = "",

    @field:SerializedName("businessName")
    var businessName: String = "",

    @field:SerializedName("contactNo")
    var contactNo: String = "",

    @field:SerializedName("country")
    var country: String = "",

    @field:SerializedName("userId")
    var userId: String = "",

    @field:SerializedName("address")
    var address: String = "",

    @field:SerializedName("notifyBy")
    var notifyBy: String = "",

    @field:SerializedName("otpContact")
    var otpContact: String = "",

    )
