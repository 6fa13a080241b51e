/*
 * Mutable holder for one virtual element: an Int type, a VirShape tag, polygon and polyline point
 * lists, circle data and a selection flag.
 */
package com.gs.gscontroler.view

import com.gs.gscontroler.bean.GridPositionBean
import com.gs.gscontroler.bean.VirtualObstacleBean

data class VirData(
    var type: Int,
    var shape: VirShape,
    var dataPolygons: List<GridPositionBean> = ArrayList(),
    var dataPolyline: List<GridPositionBean> = ArrayList(),
    var dataCircles: VirtualObstacleBean.ObstaclesBean.CirclesBean = VirtualObstacleBean.ObstaclesBean.CirclesBean(),
    var isSelect: Boolean = false
)
