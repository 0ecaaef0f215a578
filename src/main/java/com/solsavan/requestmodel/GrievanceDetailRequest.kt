/*
 * Gson request body pairing a grievance id with a user id, both defaulting empty.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

data class GrievanceDetailRequest (
        @SerializedName("grievanceId")  var grievanceId:String = "",
        @SerializedName("userId")  var userId:String = ""
){}
