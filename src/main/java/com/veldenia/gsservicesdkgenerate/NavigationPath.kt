/*
 * Pairs a list of grid positions with the related map information.
 */
package com.veldenia.gsservicesdkgenerate

data class NavigationPath(
    val gridPhits: List<GridPosition>,
    var mapInfo: MapInfo
)
