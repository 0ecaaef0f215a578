/*
 * Holds a Gson-parsed envelope of message and status strings around the list payload read from the
 * response key.
 */
package com.solsavan.models

import com.google.gson.annotations.SerializedName

data class GrievanceListBaseResponse(
    @SerializedName("message")
    var message:String = "",

    @SerializedName("response")
    var grievanceListResponse: GrievanceListResponse = GrievanceListResponse(),

    @SerializedName("status")
    var status:String = ""
)
