/*
 * Holds the Gson-parsed detail payload: three lists, one nested record and four integers, each
 * read from its annotated JSON key.
 */
package com.solsavan.models

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin adds a no-argument constructor, and JSON lacking a key
 * leaves that field's empty list or zero.
 */
data class GrievanceDetailResponse(
    @SerializedName("attachments")
    var attachments:ArrayList<AttachmentData> = ArrayList(),

    @SerializedName("history")
    var history:ArrayList<HistoryData> = ArrayList(),

    @SerializedName("corresponds")
    var corresponds:ArrayList<CorrespondData> = ArrayList(),

    @SerializedName("detail")
    var detail:GrievanceListData = GrievanceListData(),

    @SerializedName("reopened")
    var reopened:Int = 0,

    @SerializedName("isCloseBtn")
    var isCloseBtn:Int = 0,

    @SerializedName("isResubmitBtn")
    var isResubmitBtn:Int = 0,

    @SerializedName("resubmitLimit")
    var resubmitLimit:Int = 0
)
