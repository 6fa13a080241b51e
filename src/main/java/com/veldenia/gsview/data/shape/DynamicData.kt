/*
 * Mutable holder pairing area points with their draw type, rectangle angle and start point.
 */
package com.veldenia.gsview.data.shape

import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.StartPoint

data class DynamicData(
    var areaPoints: List<GridPosition>,
    var drawType: Int = 0,
    var rectangleAngle: Float = 0f,
    var startPoint: StartPoint
)
