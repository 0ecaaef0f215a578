/*
 * Plain title and description pair, both empty by default, without Gson name annotations.
 */
package com.solsavan.models

data class TradeStatisticsData(
    var title: String = "",
    var description: String = ""
)
