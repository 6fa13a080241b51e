/*
 * Float counterpart of GridPosition, with mutable x and y values.
 */
package com.veldenia.gsservicesdkgenerate

data class GridPositionF(
    var x: Float,
    var y: Float
)
