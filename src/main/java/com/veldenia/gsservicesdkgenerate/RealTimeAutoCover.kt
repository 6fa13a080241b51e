/*
 * Mutable record of a map's start point, scan type, rectangle angle and area points.
 */
package com.veldenia.gsservicesdkgenerate

data class RealTimeAutoCover(
    var name: String,
    var mapName: String,
    var keyPoint: GridPosition, //起点
    var drawType: Int, //扫描类型
    var rectangleAngle: Float,
    val areaPoints: List<GridPosition>, //区域
) {
    /**
     * These are body properties, so equality, hashing and copy ignore them.
     */
    var coverageArea = 0.0
    var type = 5
    var material = ""
}
