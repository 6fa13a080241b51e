/*
 * Wraps a list of obstacles that can be replaced, since it is a var.
 */
package com.gs.gscontroler.mapmange

import com.gs.gscontroler.bean.VirtualObstacleBean

data class SourceData(var obstacles: List<VirtualObstacleBean>)
