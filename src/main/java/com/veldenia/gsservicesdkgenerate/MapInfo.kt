package com.veldenia.gsservicesdkgenerate

/**
 * desc: 地图栅格尺寸、原点与分辨率
 */
data class MapInfo(
    var gridHeight: Int, var gridWidth: Int, var originX: Double, var originY: Double, var resolution: Double
) {
}
