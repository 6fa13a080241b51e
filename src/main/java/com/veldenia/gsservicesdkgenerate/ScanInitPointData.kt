/*
 * Bundles a read-only list of grid positions with replaceable map size info.
 */
package com.veldenia.gsservicesdkgenerate

data class ScanInitPointData(
    val data: List<GridPosition>,
    var mapInfo: MapInfoSize
)
