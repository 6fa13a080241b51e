/*
 * Holds one reading: an angle and a distance at a grid position.
 */
package com.veldenia.gsservicesdkgenerate

data class NonMapValue (
    var angle : Double,
    var distance: Double,
    var gridPosition : GridPosition,
)
