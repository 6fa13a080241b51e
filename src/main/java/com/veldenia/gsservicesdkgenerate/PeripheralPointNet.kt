/*
 * Mutable map-point record holding grid position, angle, type and loraAddress, with pointFunction
 * defaulting to 0.
 */
package com.veldenia.gsservicesdkgenerate

data class PeripheralPointNet(
    var mapName: String,
    var positionName: String,
    var type: Int,
    var loraAddress: String,
    var gridX: Float,
    var gridY: Float,
    var angle: Float,
    var pointFunction: Int = 0
)
