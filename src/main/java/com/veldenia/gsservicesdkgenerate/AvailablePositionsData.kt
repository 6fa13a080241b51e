/*
 * Pairs a map name with a mutable list of PositionList points.
 */
package com.veldenia.gsservicesdkgenerate

data class AvailablePositionsData
(
    var mapName: String,
    var points: List<PositionList>,
)
