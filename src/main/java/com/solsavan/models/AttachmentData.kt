/*
 * Describes one attachment, with its path, size, type, name and extension, mapped by Gson from the
 * JSON keys named in each @SerializedName.
 */
package com.solsavan.models

import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * Every property has a default, so an instance can be built with no arguments and each field set
 * afterwards.
 */
data class AttachmentData(
    @SerializedName("attachment_path")
    var attachmentPath: String = "",

    @SerializedName("attachment_size")
    var attachmentSize: Long = 0,

    @SerializedName("size")
    var size: String = "",

    @SerializedName("attachment_type")
    var attachmentType: Int = 0,

    @SerializedName("attachment")
    var attachment: String = "",

    @SerializedName("name")
    var attachmentName: String = "",

    @SerializedName("extension")
    var extension: String = "",

    @SerializedName("pdf_file")
    var pdfFile:File? = null,
)
