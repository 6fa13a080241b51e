package com.veldenia.gsview.kt

import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.Rectangles
import com.veldenia.gsservicesdkgenerate.VirtualObstacleLines

/**
 * 图形
 */
data class GsViewModelShape(
    var circles: List<Circles> = mutableListOf(),
    var lines: List<VirtualObstacleLines> = mutableListOf(),
    var polygons: List<List<GridPosition>> = mutableListOf(),
    var polylines: List<List<GridPosition>> = mutableListOf(),
    var rectangles: List<Rectangles> = mutableListOf(),
    var points: List<GridPosition> = mutableListOf()
)
