/*
 * Holds obstacle geometry grouped into six lists by shape kind, each starting empty rather than
 * null; polylines, polygons and navigate rectangles are raw GridPosition point lists, while the
 * others use SDK shape types.
 */
package com.veldenia.gsview.view.ps

import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.Rectangles
import com.veldenia.gsservicesdkgenerate.VirtualObstacleLines

class ObstacleShapes {
    var rectangles: List<Rectangles> = mutableListOf()
    var circles: List<Circles> = mutableListOf()
    var polylines: List<List<GridPosition>> = mutableListOf()
    var polygons: List<List<GridPosition>> = mutableListOf()
    var navigateRectangles: List<List<GridPosition>> = mutableListOf()
    var lines: List<VirtualObstacleLines> = mutableListOf()
}
