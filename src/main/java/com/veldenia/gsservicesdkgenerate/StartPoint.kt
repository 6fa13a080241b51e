/*
 * Holds a GridPosition with angle and process Floats, both set to 0.0 when omitted.
 */
package com.veldenia.gsservicesdkgenerate

data class StartPoint(
    var gridPosition: GridPosition,
    var angle: Float = 0.0f,
    var process: Float = 0.0f
)
