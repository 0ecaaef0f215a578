/*
 * Holds one message in a correspondence thread: its text, sender, sub-grievance id, submission
 * date, rating and a list of AttachmentData entries, mapped through Gson key names.
 */
package com.solsavan.models

import com.google.gson.annotations.SerializedName

/**
 * Each instance built without arguments gets its own new empty attachment list, not a shared one.
 */
data class CorrespondData(
     @SerializedName("attachment")
     var attachment: ArrayList<AttachmentData> = arrayListOf(),

     @SerializedName("description")
     var description: String = "",

     @SerializedName("isAdminReply")
     var isAdminReply: Int = 0,

     @SerializedName("replyBy")
     var replyBy: String = "",

     @SerializedName("subGrievanceId")
     var subGrievanceId: String = "",

     @SerializedName("submittedDate")
     var submittedDate: String = "",

     @SerializedName("rating")
     var rating: Int = 0
)
