/*
 * Holds a Gson-parsed envelope: message and status strings plus the detail object read from the
 * response key.
 */
package com.solsavan.models

import com.google.gson.annotations.SerializedName

data class GrievanceDetailBaseResponse(
    @SerializedName("message")
    var message:String = "",

    @SerializedName("response")
    var grievanceDetailResponse:GrievanceDetailResponse = GrievanceDetailResponse(),

    @SerializedName("status")
    var status:String = ""
)
