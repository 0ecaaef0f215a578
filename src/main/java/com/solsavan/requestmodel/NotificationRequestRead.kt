/*
 * Gson request body whose properties map to same-named JSON keys, defaulting to empty or zero.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

data class NotificationRequestRead(
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("readAll")
    var readAll: Int = 0,
    @SerializedName("notificationId")
    var notificationId: String = ""
)
