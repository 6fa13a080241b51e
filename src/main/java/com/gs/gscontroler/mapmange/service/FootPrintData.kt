/*
 * Groups a footprint's grid cells and world points with the map info they belong to.
 */
package com.gs.gscontroler.mapmange.service

import com.veldenia.gsservicesdkgenerate.GridPosition
import com.gs.gscontroler.bean.WorldPhitsBean
import com.gs.gsmap.bean.MapInfoBean

data class FootPrintData(
    var gridPhits: List<GridPosition>,

    var mapInfo: MapInfoBean,

    var worldPhits: List<WorldPhitsBean>
)
