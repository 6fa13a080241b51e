/*
 * Groups a shape's circles, lines, polygons, polylines and rectangles in mutable lists, with each
 * polygon and polyline stored as its own list of GridPosition points.
 */
package com.veldenia.gsservicesdkgenerate

data class Shape(
    var circles: MutableList<Circles>,
    val lines: MutableList<VirtualObstacleLines>,
    val polygons: MutableList<MutableList<GridPosition>>,
    val polylines: MutableList<MutableList<GridPosition>>,
    val rectangles: MutableList<Rectangles>,
)
