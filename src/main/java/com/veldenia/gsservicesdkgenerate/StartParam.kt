/*
 * Mutable holder of an area length and width as Ints, plus map, path and trigger strings.
 */
package com.veldenia.gsservicesdkgenerate

data class StartParam(
    var areaLength: Int,
    var areaWidth: Int,
    var mapName: String,
    var pathName: String,
    var triggerBy: String
)
