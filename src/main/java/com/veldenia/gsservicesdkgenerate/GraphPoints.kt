/*
 * Describes one named graph point by its angle, grid position and world pose.
 */
package com.veldenia.gsservicesdkgenerate

data class GraphPoints (
    var angle: Double,
    var name: String,
    var gridPosition: GridPosition,
    var worldPose: WorldPose
)
