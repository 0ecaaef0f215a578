/*
 * Gson request body: a user id plus page number, defaulting to 0.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

data class NotificationRequestList(
        @SerializedName("userId")  var userId:String = "",
        @SerializedName("page")  var page:Int = 0
){}
