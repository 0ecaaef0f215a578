/*
 * Gson request body holding only the user id, empty by default.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

data class LogoutRequest(
         @SerializedName("userId") var userId:String = ""
)
