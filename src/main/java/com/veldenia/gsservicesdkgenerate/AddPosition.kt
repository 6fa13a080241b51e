/*
 * Holds a named, typed map position as grid coordinates plus an angle.
 */
package com.veldenia.gsservicesdkgenerate

data class AddPosition(
    var angle: Double,
    var gridX: Int,
    var gridY: Int,
    var mapName: String,
    var name: String,
    var type: Int
)
