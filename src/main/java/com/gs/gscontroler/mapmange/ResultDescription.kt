/*
 * Holds a result with an advice code, message codes, polygons and a boundary, all built from grid
 * positions.
 */
package com.gs.gscontroler.mapmange

import com.gs.gscontroler.bean.GridPositionBean

data class ResultDescription(
    val advice: Int,
    val msgCodes: List<Int>,
    val polygons: List<List<GridPositionBean>>,
    val boundary: List<GridPositionBean>
)
