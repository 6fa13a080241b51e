/*
 * Pairs a feature's vertex list with its replaceable properties record.
 */
package com.veldenia.gsview.data.decelerations

import com.veldenia.gsservicesdkgenerate.GridPositionF

data class MapGeoFeatures(
    val geometry: List<GridPositionF>, //笔迹顶点集
    var properties: MapGeoProperties,
)
