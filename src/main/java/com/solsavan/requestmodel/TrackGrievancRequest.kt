/*
 * Gson request body carrying email, grievanceNo and otp strings under matching JSON keys, each
 * defaulting empty.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

data class TrackGrievancRequest(
    @SerializedName("email")
    var email: String = "",
    @SerializedName("grievanceNo")
    var grievanceNo: String = "",
    @SerializedName("otp")
    var otp: String = ""
)
