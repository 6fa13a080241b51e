/*
 * Carries a map-splitting or merging request: the map name, mutable integer ids, a PointF outline
 * and a merge flag.
 */
package com.veldenia.gsservicesdkgenerate

import android.graphics.PointF

data class SeparateMapRequest (
    val mapName: String,
    val id: MutableList<Int>,
    val geometryObject: List<PointF>,
    val mergeFlag: Boolean
)
