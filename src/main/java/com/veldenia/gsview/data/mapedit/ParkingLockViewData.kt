/*
 * Loads the parking-lock obstacles of one map from the virtual-obstacle service and draws them as
 * outlines over the map. setMapInfoName starts the request, and its callback parses rectangles
 * from "rectanglesWithIcon" and circles from "circles" into one shared MarkItemInfo list, with y
 * flipped against mapHeight, then asks for a redraw. updateView reads that list on every draw,
 * after the base class has drawn, through the inherited map matrix. The spinner, prefix and
 * name-map overrides return fixed values.
 */
package com.veldenia.gsview.data.mapedit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsview.R
import com.veldenia.gsview.base.GsViewDataType
import com.veldenia.gsview.data.MapEditViewData
import com.veldenia.gsview.data.decelerations.MapGeoFeatures
import com.veldenia.gsview.data.decelerations.MarkItemInfo
import com.veldenia.gsview.data.decelerations.MarkView
import com.veldenia.gsview.kt.CalculateResult
import com.veldenia.gsview.kt.GsColorStr
import com.veldenia.gsview.kt.SpinnerBean
import io.reactivex.Observable
import java.util.concurrent.CopyOnWriteArrayList

class ParkingLockViewData(context: Context, mapHeight: Int) : MapEditViewData(context, mapHeight) {

    /**
     * Set by initPaint and returned by getColor; stays 0 until initPaint has run.
     */
    private var color: Int = 0

    /**
     * Rectangles and circles already in view coordinates; written by the request callback and read
     * by updateView.
     */
    private val mParkingLocks = mutableListOf<MarkItemInfo>()

    private val service by lazy { MarkView.Service::class.toRetrofitService() }

    private fun initVirtualObstacles(mapName: String) {
        // Cleared before the request is sent, so the old locks are gone from the next draw even if
        // the new request fails or returns nothing.
        mParkingLocks.clear()
        rxData(service.virtualObstacles(mapName))
            .filter { it.getAsJsonObject("parkingLock") != null }
            .map { it.getAsJsonObject("parkingLock") }
            .commit {
                val jsonArray = it.getAsJsonArray("rectanglesWithIcon")
                val icons = mutableListOf<MapGeoFeatures>()
                jsonArray.forEach {
                    val toJson = it.toJson()
                    icons.add(toJson.toBean(MapGeoFeatures::class.java))
                }

                // Flip y into view coordinates and center the rectangle on the location
                val map = icons.map {
                    val properties = it.properties
                    val showSemantics = properties.showSemantics
                    val y = showSemantics.location.y
                    showSemantics.location.y = mapHeight-y
                    showSemantics.isOval = false

                    // The size is read before the edges move, so the rectangle keeps it. With
                    // mapHeight 500, location (100, 120) and a 40 by 20 rect, y becomes 380 and
                    // the rect becomes left 80, top 370, right 120, bottom 390. A null contentRecF
                    // throws here.
                    val width = showSemantics.contentRecF!!.width()
                    val height = showSemantics.contentRecF!!.height()

                    showSemantics.contentRecF?.left = showSemantics.location.x - width / 2f
                    showSemantics.contentRecF?.top = showSemantics.location.y - height / 2f
                    showSemantics.contentRecF?.right = showSemantics.location.x + width / 2f
                    showSemantics.contentRecF?.bottom = showSemantics.location.y + height / 2f
                    showSemantics
                }

                mParkingLocks.addAll(map)

                val circleData = it.getAsJsonArray("circles")

                val circles = mutableListOf<Circles>()
                circleData.forEach {
                    val toJson = it.toJson()
                    circles.add(toJson.toBean(Circles::class.java))
                }
                val circleReal = circles.map {
                    val x = it.center.x
                    // Circles get the same flip: a center at (10, 50) with mapHeight 500 is drawn
                    // at (10, 450).
                    val y = mapHeight - it.center.y

                    MarkItemInfo(location = PointF(x.toFloat(), y.toFloat()),isOval = true,radius = it.radius.toFloat())
                }
                mParkingLocks.addAll(circleReal)
                // The redraw is asked for only after both lists are added, and only if a listener
                // is set.
                iGsViewDataChangeListener?.postInvalidate()
            }
    }

    override fun initPaint() {
        color = GsColorStr.PARKING_LOCK_OBSTACLE
        linePaint = createPaint(color, Paint.Style.STROKE)
        polygonPaint = createPaint(color, Paint.Style.FILL)
        circlePaint = createPaint(color, Paint.Style.STROKE)
    }



    override fun setMapInfoName(mapName: String) {
        // Blank names neither clear nor reload, so any locks already loaded stay on screen.
        if (mapName.isBlank())return
        initVirtualObstacles(mapName)
    }

    /**
     * Every lock is drawn with this stroke-only paint of width 1, not with the paints built in
     * initPaint.
     */
    private val mPaintParkingLock by lazy {
        Paint().apply {
            isAntiAlias = true
            color = GsColorStr.PARKING_LOCK_OBSTACLE
            strokeWidth = 1f
            style = Paint.Style.STROKE
        }
    }
    override fun updateView(canvas: Canvas) {
        super.updateView(canvas)
        if (mParkingLocks.size == 0) return
        // The map matrix replaces the canvas matrix only between this save and the final restore,
        // so later drawing is unaffected.
        canvas.save()
        canvas.setMatrix(mMatrix)
        for (info in mParkingLocks) {
            if (info.isOval == true){
                // A null radius draws a circle of radius 0.
                canvas.drawCircle(info.location.x, info.location.y, info.radius ?: 0f, mPaintParkingLock)
            }else{
                // The rotation by the negated angle around the lock's location is undone by the
                // matching restore, so it turns this rectangle only.
                canvas.save()
                canvas.rotate(-info.angle, info.location.x, info.location.y)
                canvas.drawRect(info.contentRecF!!, mPaintParkingLock)
                canvas.restore()
            }
        }
        canvas.restore()
    }

    override fun initSelectMode(): SpinnerBean {
        return SpinnerBean("glass", 100, R.string.map_str_glass_environment)
    }

    override fun initGraphicMode(): List<SpinnerBean> {
        return CopyOnWriteArrayList<SpinnerBean>().apply {
            add(SpinnerBean("polyline", 0,R.string.polyline))
        }
    }

    override fun initPrefix(): String {
        return GsViewDataType.GLASS_OBSTACLE.value
    }

    override fun dataCombination(vararg data: String): MutableMap<String, String> {
        return mutableMapOf()
    }

    override fun setNameMap(nameMap: Map<String, String?>): Observable<CalculateResult> {
        return this.generateDefaultCRB()
    }

    override fun getColor(): Int {
        return color
    }

    override fun getType(): String {
        return "parkingLock"
    }

}
