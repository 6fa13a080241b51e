/*
 * Groups grid positions and points with map name, path name, type and map size, which stay mutable
 * after construction.
 */
package com.veldenia.gsservicesdkgenerate

data class PathData(
    val data: List<GridPosition>,
    var map_name: String,
    var path_name: String,
    var type: Int,
    var mapInfo: MapInfoSize,
    val points: List<Points>,
)
