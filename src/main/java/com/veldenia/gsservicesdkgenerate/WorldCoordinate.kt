package com.veldenia.gsservicesdkgenerate

/**
 * World coordinate class
 * @property x Double the x coordinate.
 * @property y Double the y coordinate.
 * @property z Double the z coordinate.
 */
data class WorldCoordinate (
    var x:Double = 0.0,
    var y:Double = 0.0,
    var z:Double = 0.0
)
