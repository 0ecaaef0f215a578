/*
 * Gson request body carrying an OTP, an integer otpFor and several contact strings under matching
 * JSON keys.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor.
 */
data class VerifyOTPRequest(
    @SerializedName("otp")
    var otp: String = "",
    @SerializedName("otpFor")
    var otpFor: Int = 0,
    @SerializedName("contact")
    var contact: String = "",
    @SerializedName("email")
    var email: String = "",
    @SerializedName("grievance")
    var grievance: String = "",
    @SerializedName("country")
    var country: String = "",
    @SerializedName("otpEmail")
    var otpEmail: String = ""
)
