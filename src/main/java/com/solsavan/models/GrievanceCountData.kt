/*
 * Carries one grievance count entry mapped by Gson, with an id, colour code, title, titleHindi,
 * total and icon.
 */
package com.solsavan.models

import com.google.gson.annotations.SerializedName

/**
 * totalGrievance is kept as a String, not a number.
 */
data class GrievanceCountData(
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("colorCode")
    var colorCode: String = "",

    @SerializedName("title")
    var title: String = "",

    @SerializedName("titleHindi")
    var titleHindi: String = "",

    @SerializedName("totalGrievance")
    var totalGrievance: String = "",

    @SerializedName("icon")
    var icon: String = ""
)
