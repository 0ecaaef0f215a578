/*
 * Holds one page of notifications plus total and unread counts, each field defaulting to an empty
 * or zero value.
 */
package com.solsavan.models

import com.google.gson.annotations.SerializedName

data class NotificationListData(

    @SerializedName("list")
    var list: ArrayList<ListData> = ArrayList(),

    @SerializedName("totalCount")
    var totalCount: Int = 0,

    @SerializedName("unreadCount")
    var unreadCount: Int = 0
) {
    /**
     * One notification entry, tied to a grievance id, with its read state kept as an Int that
     * defaults to 0.
     */
    data class ListData(

        @SerializedName("grievanceId")
        var grievanceId: String = "",

        @SerializedName("id")
        var id: String = "",

        @SerializedName("notification")
        var notification: String = "",

        @SerializedName("createdOn")
        var createdOn: String = "",

        @SerializedName("isRead")
        var isRead: Int = 0
    )
}
