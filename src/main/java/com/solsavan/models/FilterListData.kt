/*
 * Holds one selectable filter option, with an id, name and selection flag.
 */
package com.solsavan.models

data class FilterListData(
    var id:String = "",
    var name: String = "",
    var isSelected: Boolean = false
)
