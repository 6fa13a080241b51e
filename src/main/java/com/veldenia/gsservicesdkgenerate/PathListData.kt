/*
 * Holds one path's point count, name, length, grid positions and named points.
 */
package com.veldenia.gsservicesdkgenerate

data class PathListData(
    var pointCount:Int,
    var name:String,
    var length:Double,
    val gridPosition:List<GridPosition>,
    val namedPoints:List<NamedPoints>
)
