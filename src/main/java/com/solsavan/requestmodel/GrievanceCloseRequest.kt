/*
 * Gson request body that closes a grievance with the user's feedback and rating.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

data class GrievanceCloseRequest (
        @SerializedName("grievanceId")  var grievanceId:String = "",
        @SerializedName("userId") var userId:String = "",
        @SerializedName("feedback")  var feedback:String = "",
        @SerializedName("rating")  var rating:Int = 3
){}
