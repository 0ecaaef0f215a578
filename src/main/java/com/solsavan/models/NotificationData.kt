/*
 * Holds a title, a description and a grievance number as strings, each empty by default.
 */
package com.solsavan.models

data class NotificationData(
    var title: String = "",
    var description: String = "",
    var grievanceNo: String = "",
)
