/*
 * Serializes a type and id pair, both defaulting to empty strings, as JSON.
 */
package com.solsavan.requestmodel

import com.google.gson.annotations.SerializedName

data class GeoDataRequest(

    @field:SerializedName("type")
    var type: String = "",

    @field:SerializedName("id")
    var id: String = ""
)
