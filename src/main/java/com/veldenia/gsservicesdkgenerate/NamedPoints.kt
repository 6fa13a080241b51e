/*
 * Describes a named grid position with its angle, index and attached actions.
 */
package com.veldenia.gsservicesdkgenerate

data class NamedPoints(
    val actions: List<Actions>,
    var name: String,
    var gridPosition: GridPosition,
    var angle: Double,
    var index: Int


)
