/*
 * Immutable pair of a map name and a result string.
 */
package com.veldenia.gsservicesdkgenerate

data class ElevatorUpdateResult(
    val mapName: String,
    val result: String


)
