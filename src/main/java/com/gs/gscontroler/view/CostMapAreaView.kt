package com.gs.gscontroler.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.view.View
import com.gs.gscontroler.mapmange.service.ScanMapService
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.rx.commit
import io.reactivex.schedulers.Schedulers
import kotlin.math.hypot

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
 * The cost map overlay of GsImageView: the area the robot can drive to while it scans, drawn over
 * the map through the map's matrix. A tap inside that area is handed on as a world point.
 */
class CostMapAreaView(context: Context) : View(context) {
    private val drawMatrix = Matrix()
    private var area: List<PointF> = emptyList()
    private var mapInfo: MapInfoBean? = null
    private var onNavigate: (WorldPhitsBean) -> Unit = {}
    private val paint = Paint().apply {
        color = 0x8043A047.toInt()
        strokeWidth = 4f
    }

    fun setMatrix(matrix: Matrix, mapHeight: Int) {
        drawMatrix.set(matrix)
        invalidate()
    }

    /** Loads the robot's cost map; from then on a tap inside it goes to onNavigate. */
    fun start(onNavigate: (WorldPhitsBean) -> Unit) {
        this.onNavigate = onNavigate
        ScanMapService::class.java.toRetrofitService().costMapData().rxData().subscribeOn(Schedulers.io()).commit {
            mapInfo = it.mapInfo
            area = it.worldPoints.map { point -> point.toRasterize(it.mapInfo) }
            invalidate()
        }
    }

    /** A tap on the map, in image coordinates: within two cells of the area it is a target. */
    fun clickMap(point: PointF) {
        val info = mapInfo ?: return
        if (area.any { hypot(it.x - point.x, it.y - point.y) <= 2 }) onNavigate(rasterizeToWorld(point.x, point.y, info))
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.concat(drawMatrix)
        area.forEach { canvas.drawPoint(it.x, it.y, paint) }
        canvas.restore()
    }
}
