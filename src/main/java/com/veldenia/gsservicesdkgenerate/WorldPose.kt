/*
 * Holds a mutable pose: an Orientation paired with a DoublePosition, both required, with no
 * defaults.
 */
package com.veldenia.gsservicesdkgenerate

data class WorldPose(
    var orientation: Orientation,
    var position: DoublePosition
)
