/*
 * Bundles a map name and numeric type with carpet, deceleration and obstacle shapes.
 */
package com.veldenia.gsservicesdkgenerate

data class EditMap(
    var type: Int,
    var mapName: String,
    var carpets: Shape,
    var decelerations: Shape,
    var obstacles: Shape
)
