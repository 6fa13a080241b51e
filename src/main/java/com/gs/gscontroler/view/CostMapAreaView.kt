package com.gs.gscontroler.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.view.View

import com.gs.gsmap.bean.MapInfoBean
import com.gs.gscontroler.bean.WorldPhitsBean

fun WorldPhitsBean.toRasterize(mapInfo: MapInfoBean): PointF {
    // Image rows grow downward while world y grows upward, so y is flipped against gridHeight.
    // With resolution 0.05 and originX 0, x 1.0 gives column 20.
    return PointF(
        ((x - mapInfo.originX) / +mapInfo.resolution).toFloat(),
        mapInfo.gridHeight.toFloat() - ((y - mapInfo.originY) / mapInfo.resolution).toFloat()
    )
}

fun rasterizeToWorld(x: Float, y: Float, mapInfo: MapInfoBean): WorldPhitsBean {
    return WorldPhitsBean().apply {
        this.x = x * mapInfo.resolution + mapInfo.originX
        this.y = (mapInfo.gridHeight - y) * mapInfo.resolution + mapInfo.originY
        this.z = 0
    }
}

/**
 * The cost map overlay of GsImageView: it follows the map's matrix (nothing in the app hands it
 * cost map data yet).
 */
class CostMapAreaView(context: Context) : View(context) {
    fun setMatrix(matrix: Matrix, mapHeight: Int) = invalidate()
}
