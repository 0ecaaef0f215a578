/*
 * Gson request body pairing a description with the grievance id and user id.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

data class GrievanceResubmitRequest(
        @SerializedName("description")  var description:String = "",
        @SerializedName("grievanceId")  var grievanceId:String = "",
        @SerializedName("userId") var userId:String = ""
)
