/*
 * Describes one custom area as a polygon or an optional circle, together with its settings.
 */
package com.gs.gscontroler.mapmange

import com.gs.gscontroler.bean.GridPositionBean
import com.gs.gscontroler.bean.VirtualObstacleBean

data class CustomArea(
    var polygons: List<GridPositionBean>,
    var circle: VirtualObstacleBean.ObstaclesBean.CirclesBean?,
    var params: List<Setting>,
)
