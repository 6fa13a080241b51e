/*
 * Mutable snapshot of angle, grid and world positions, plus map info.
 */
package com.veldenia.gsservicesdkgenerate

data class CurrentPosition(
    var angle: Double,
    var gridPosition: GridPosition,
    var mapInfo: MapInfo,
    var worldPosition: WorldPose
)
