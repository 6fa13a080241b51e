/*
 * Shows a polled four-corner scan area over the map and lets a tap inside it start navigation to
 * that spot. updateData polls the server, converts the world corners to raster points using the
 * map origin and resolution, and redraws the area as a closed path. clear stops polling and hands
 * touch back to the enclosing GsMap. A short tap inside the area is turned back into a world
 * coordinate and sent by startNavScanMap; once that call succeeds, the target icon is drawn there,
 * kept upright and at a fixed size against the map's rotation and zoom.
 */
package com.veldenia.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.LifecycleOwnerScope
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MapInfo
import com.veldenia.gsservicesdkgenerate.WorldCoordinate
import com.veldenia.gsview.R
import com.veldenia.gsview.base.GsMap
import com.veldenia.gsview.util.DegreeUtil
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList

class ScanMapNavView(context: Context) : LayerView(context), LifecycleOwnerScope {
    var disposable: Disposable? = null
    /**
     * Resolved lazily as the grandparent view; if that is not a GsMap it stays null and every
     * touch hand-off call is skipped.
     */
    private val gsMap: GsMap? by lazy { parent.parent as? GsMap }
    private val icon: Bitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.icon_target)
    }

    private val tempRectF = RectF()
    private var mapInfo: MapInfo? = null
    /**
     * Corner points of the current scan area in raster units, replaced by each poll and used for
     * hit testing.
     */
    private var pathPoints = CopyOnWriteArrayList<PointF>()
    var path = Path()
    var paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = 2f
        strokeJoin = Paint.Join.MITER
        // SCREEN blending lightens the area over the map below instead of covering it.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
    }
    private var targetPosition: WorldCoordinate? = null
    var downPoint = PointF()

    override fun isNotDraw(): Boolean {
        return path.isEmpty
    }

    // Interactive only while a scan area is shown; assignments are ignored
    override var isInteraction: Boolean
        get() = !path.isEmpty
        set(value) {}

    init {
        // Has no effect, since the setter ignores it; interactivity follows whether a scan area
        // path exists.
        isInteraction = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (path.isEmpty)
            return
        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor("#57A2FF")
        canvas.drawPath(path, paint)

        paint.color = Color.parseColor("#1957A2FF")
        paint.style = Paint.Style.FILL
        canvas.drawPath(path, paint)

        targetPosition?.let {
            // targetPosition is set only by startNavScanMap, which is called only after mapInfo
            // has been checked as loaded.
            val f = it.toRasterize(mapInfo!!)
            // Keep the target icon upright and at a constant size regardless of map rotation and zoom
            canvas.save()
            canvas.rotate(mapMatrixAngle, f.x, f.y)
            canvas.save()
            canvas.scale(1f / mapMatrixScale, 1f / mapMatrixScale, f.x, f.y)
            // The icon rectangle is 44 pt wide, centred on the target, and hangs 80 pt downward
            // from it, in the un-zoomed space set up by the scale above.
            tempRectF.set(
                f.x - 22.pt2px(), f.y - 0, f.x + 22.pt2px(), f.y + 80.pt2px()
            )

            canvas.drawBitmapLayer(icon, tempRectF)
            canvas.restore()
            canvas.restore()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downPoint.set(event.x, event.y)
                // Claims the gesture only when it starts inside the scan area, so the rest of a
                // press that starts outside is not delivered here.
                return isPointIn(event.x.toInt(), event.y.toInt())
            }

            MotionEvent.ACTION_MOVE -> {
                if (DegreeUtil.distance(event.x, event.y, downPoint.x, downPoint.y) > 10)
                    // Once the finger moves more than 10 px from the down point, the gesture is
                    // handed to the map so it can pan or zoom.
                    this.gsMap?.setDispatchTouchEvent2Map(true)
                return false
            }

            MotionEvent.ACTION_UP -> {
                // A release within 10 px of the down point counts as a tap. A tap outside the
                // area, or one made before any mapInfo has arrived, shows the hint toast.
                if (DegreeUtil.distance(event.x, event.y, downPoint.x, downPoint.y) < 10) {
                    mapInfo?.let {
                        if (isPointIn(event.x.toInt(), event.y.toInt())) {
                            startNavScanMap(rasterizeToWorld(event.x, event.y, it))
                            return false
                        }
                    }
                    getString(R.string.please_click_correct_point).infoToast()
                }
                return false
            }
        }
        return false
    }

    private fun isPointIn(x: Int, y: Int): Boolean {
        val point = Point(x, y)
        // Both the touch point and the corners are truncated to whole pixels before the polygon
        // test.
        if (DegreeUtil.PtInPolygon(point, pathPoints.map { Point(it.x.toInt(), it.y.toInt()) }))
            return true
        return false
    }

    override fun clear() {
        super.clear()

        // Stopping the poll keeps a later response from redrawing the area after it is cleared;
        // resetting the path also makes isInteraction false.
        disposable?.dispose()
        path.reset()
        targetPosition = null
        gsMap?.setDispatchTouchEvent2Map(false)
        gsMap?.nestedTouch = false
        invalidate()
    }

    fun updateData() {
        gsMap?.nestedTouch = true
        // Disposing the previous poll keeps only one polling chain alive when updateData is called
        // again.
        disposable?.dispose()
        disposable = Api.updateNavScanMapData().rxData()
            .map {
                mapInfo = it.mapInfo
                // Only the first four world points are used. A response with fewer points throws
                // inside map and is routed to onError, which clears the view.
                arrayOf(
                    it.worldPoints[0].toRasterize(it.mapInfo),
                    it.worldPoints[1].toRasterize(it.mapInfo),
                    it.worldPoints[2].toRasterize(it.mapInfo),
                    it.worldPoints[3].toRasterize(it.mapInfo),
                ).also {
                    pathPoints.clear()
                    pathPoints.addAll(it)
                }
            }
            .loop(period = 2)
            .bindonDestroy(this)
            .commitWithError(
                onNext = {
                    path.reset()
                    it.forEachIndexed { index: Int, pointF: PointF ->
                        if (index == 0) {
                            // moveTo and then lineTo to the same first point, followed by the
                            // other corners; close joins the last corner back to the first.
                            path.moveTo(pointF.x, pointF.y)
                        }
                        path.lineTo(pointF.x, pointF.y)
                    }
                    path.close()
                    invalidate()
                },
                onError = { clear() },
            )
    }

    fun clearTargetPosition() {
        targetPosition = null
        invalidate()
    }

    private fun startNavScanMap(position: WorldCoordinate) {
        val body = JsonObject().apply {
            add("worldPoint", gson.toJsonTree(position))
        }
        // The body is a JSON object with the chosen point under worldPoint. A loading dialog is
        // shown during the call, and the target is stored only after it succeeds.
        Api.startNavScanMap(body)
            .rxData()
            .bindonDestroy(this)
            .loadingDialog()
            .commit {
                targetPosition = position
            }
    }

    private fun WorldCoordinate.toRasterize(mapInfo: MapInfo): PointF {
        val pointF = PointF()
        // Example: originX -10, resolution 0.05 and world x 0 give (0 + 10) / 0.05 = 200 raster
        // units; rasterizeToWorld reverses this.
        pointF.x = ((x - mapInfo.originX) / mapInfo.resolution).toFloat()
        pointF.y = ((y - mapInfo.originY) / mapInfo.resolution).toFloat()
        return pointF
    }

    private fun rasterizeToWorld(x: Float, y: Float, mapInfo: MapInfo): WorldCoordinate {
        val worldCoordinate = WorldCoordinate()
        // Inverse of toRasterize: 200 * 0.05 - 10 gives back world x 0, and the height is always
        // set to 0.
        worldCoordinate.x = x * mapInfo.resolution + mapInfo.originX
        worldCoordinate.y = y * mapInfo.resolution + mapInfo.originY
        worldCoordinate.z = 0.0
        return worldCoordinate
    }
}
