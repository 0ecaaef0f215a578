/*
 * Gson-mapped envelope for a notification-list reply, wrapping the list payload with message and
 * status strings.
 */
package com.solsavan.models

import com.google.gson.annotations.SerializedName

data class NotificationListBaseResponse(
    @SerializedName("message")
    var message: String = "",

    @SerializedName("response")
    var notificationListResponse: NotificationListData = NotificationListData(),

    @SerializedName("status")
    var status: String = ""
)
