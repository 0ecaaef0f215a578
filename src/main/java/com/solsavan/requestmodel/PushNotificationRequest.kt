/*
 * Gson request body pairing a userId with an integer notificationStatus under matching JSON keys.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

data class PushNotificationRequest(
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("notificationStatus")
    var notificationStatus: Int = 0
)
