/*
 * Builds the JSON body for an OTP request. The Kotlin property resend is written under the key
 * isResend, and like otpFor it is an integer defaulting to 0.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

data class GenerateOTPRequest(

    @field:SerializedName("email")
    var email: String = "",

    @field:SerializedName("country")
    var country: String = "",

    @field:SerializedName("otpFor")
    var otpFor: Int = 0,

    @field:SerializedName("contact")
    var contact: String = "",

    @field:SerializedName("grievance")
    var grievance: String = "",

    @field:SerializedName("isResend")
    var resend: Int = 0,
)
