/*
 * Result of stopRecord: a named path with its shape and grid points.
 */
package com.gs.gscontroler.mapmange.service

import com.gs.gscontroler.bean.GridPositionBean

data class RecordPath(
    var name: String,
    var shape: String,
    var shapeData: List<GridPositionBean>
)
