/*
 * Carries the same map name, path name, type and map size fields as PathData, but with
 * PathListData entries.
 */
package com.veldenia.gsservicesdkgenerate

data class PathDataList(
    var map_name: String,
    var path_name: String,
    var type: Int,
    var mapInfo: MapInfoSize,
    val data: List<PathListData>
)
