/*
 * Carries a single title string, empty by default, with no JSON annotations.
 */
package com.solsavan.models

data class MenuData(
    var title: String = "",
    )
