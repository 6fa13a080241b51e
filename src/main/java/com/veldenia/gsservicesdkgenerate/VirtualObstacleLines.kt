/*
 * Pairs a start and end GridPosition; both are var, so they can change in place.
 */
package com.veldenia.gsservicesdkgenerate

data class VirtualObstacleLines (
    var start: GridPosition,
    var end: GridPosition
)
