/*
 * Holds one history entry read by Gson from four keys. Any key that is missing leaves an empty
 * string.
 */
package com.solsavan.models

import com.google.gson.annotations.SerializedName

data class HistoryData(
    @SerializedName("createdOn")
    var createdOn: String= "",

    @SerializedName("description")
    var description: String = "",

    @SerializedName("status")
    var status: String = "",

    @SerializedName("updatedBy")
    var updatedBy: String = ""
)
