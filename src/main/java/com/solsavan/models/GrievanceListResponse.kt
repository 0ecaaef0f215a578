/*
 * Wraps a grievance list reply. Gson fills a list of grievance records, a list of count entries
 * and three integer counters.
 */
package com.solsavan.models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Lists start empty and counters start at zero, so missing keys give empty lists and zeros.
 */
data class GrievanceListResponse(
    @SerializedName("grievanceList")
    var grievanceList: ArrayList<GrievanceListData> = ArrayList(),

    @SerializedName("grievanceCount")
    var grievanceCount: ArrayList<GrievanceCountData> = ArrayList(),

    @SerializedName("pushStatus")
    var pushStatus: Int = 0,

    @SerializedName("unreadCount")
    var unreadCount: Int = 0,

    @SerializedName("totalCount")
    var totalCount: Int = 0
)
