package com.veldenia.gsview.data.decelerations

import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.Rectangles
import com.veldenia.gsservicesdkgenerate.VirtualObstacleLines

/**
 * ObstacleShapes类用于表示具有不同形状的多个集合的数据结构。
 * 每个集合可以包含不同形状的元素，例如矩形、多边形、线条、圆形、导航矩形等。
 */
class ObstacleShapes {

    //    矩形
    var rectangles: MutableList<Rectangles> = mutableListOf()

    //    多边形
    var polygons: MutableList<MutableList<GridPosition>> = mutableListOf()

    //    线条
    var lines: MutableList<VirtualObstacleLines> = mutableListOf()

    //    折线
    var polylines: MutableList<MutableList<GridPosition>> = mutableListOf()

    //    圆形
    var circles: MutableList<Circles> = mutableListOf()

    //    导航矩形
    var navigateRectangles: MutableList<MutableList<GridPosition>> = mutableListOf()
}
