/*
 * Records when a map check ran, its findings and the checked data.
 */
package com.gs.gscontroler.mapmange

data class MapCheckResult(
    val checkTime: String,
    val checkResult: List<ResultDescription>,
    val sourceData: SourceData
)
