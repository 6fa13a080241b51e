/*
 * Shows the forbidden areas of wait points, fetched per map, as filled polygons, each with a round
 * "P" marker at its center. It also answers whether a point lies inside any of those areas.
 * addWaitPointPath loads the data, processPoint rebuilds pathList and posts a redraw, and the raw
 * list is then kept in waitPoints for isPointIn. onDraw fills each polygon and draws the marker in
 * a frame that is rotated and mirrored vertically around the center of the polygon's bounds. One
 * TextPaint is reconfigured before each marker shape, so every draw call sets the fields it relies
 * on.
 */
package com.veldenia.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.text.TextPaint
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.WaitPointData
import com.veldenia.gsview.util.DegreeUtil
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.sin

class WorkstationWaitView(context: Context) : LayerView(context) {
    private var waitPoints = mutableListOf<WaitPointData>()
    private var pathList = CopyOnWriteArrayList<Path>()
    private val paint = Paint().apply {
        style = Paint.Style.FILL
        strokeWidth = 1f
        isAntiAlias = true
        color = Color.parseColor("#ffdada")
        pathEffect = null
    }
    private val pPaint = TextPaint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f
        isAntiAlias = true
        color = Color.RED
    }
    /**
     * Marker size in pixels. With integer division, the white background circle gets radius 32 / 2
     * - 1 = 15 and the red ring gets radius 16.
     */
    private val bitmapWidth = 32

    private val r = RectF()

    /**
     * Text height taken from pPaint's font metrics at construction, with pPaint's settings at that
     * time. It shifts the "P" baseline downward together with bitmapWidth / 8.
     */
    private var distance = pPaint.fontMetrics.bottom - pPaint.fontMetrics.top
    /**
     * Half-extent of the diagonal slash: 32 * sin(π/8) ≈ 12.2. The line therefore runs from (cx +
     * 12.2, cy - 12.2) to (cx - 12.2, cy + 12.2) across the marker, inset by half the current
     * stroke width.
     */
    private val offset =
        bitmapWidth * sin(Math.PI / 8)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        pathList.forEach { path ->
            canvas.drawPath(path, paint)
            canvas.save()
            // The bounds give the polygon's center, which anchors the rotation, the mirroring and
            // every marker shape; save/restore keeps this transform local to one polygon.
            path.computeBounds(r, true)
            canvas.rotate(mapMatrixAngle, r.centerX(), r.centerY())
            canvas.scale(1f, -1f, r.centerX(), r.centerY())
            canvas.drawCircle(
                r.centerX(),
                r.centerY(),
                bitmapWidth / 2 - 1f,
                pPaint.also {
                    it.color = Color.WHITE
                    it.style = Paint.Style.FILL
                })
            canvas.drawText("P", r.centerX(), r.centerY() + distance / 2 + bitmapWidth / 8, pPaint.also {
                it.color = Color.BLACK
                it.textSize = bitmapWidth.toFloat()
                it.textAlign = Paint.Align.CENTER
            })
            canvas.drawLine(
                (r.centerX() + offset).toFloat() - pPaint.strokeWidth  / 2,
                (r.centerY() - offset).toFloat()  + pPaint.strokeWidth / 2,
                (r.centerX() - offset).toFloat()  + pPaint.strokeWidth  / 2,
                (r.centerY() + offset).toFloat()  - pPaint.strokeWidth  / 2,
                pPaint.also {
                    it.color = Color.RED
                    it.style = Paint.Style.FILL_AND_STROKE
                    it.strokeWidth = 2f
                })
            canvas.drawCircle(
                r.centerX(),
                r.centerY(),
                bitmapWidth / 2f,
                pPaint.also {
                    it.color = Color.RED
                    it.style = Paint.Style.STROKE
                    it.strokeWidth = 2f
                })
            canvas.restore()
        }
    }

    fun addWaitPointPath(mapName: String) {
        rxData(Api.getWaitPoints(mapName))
            .subscribeOn(Schedulers.io())
            .bindonDestroy(this@WorkstationWaitView)
            .commit {
                // processPoint clears waitPoints before this assignment replaces it. Between the
                // two steps, isPointIn sees an empty list.
                processPoint(it)
                waitPoints = it.toMutableList()
            }
    }

    private fun processPoint(points: List<WaitPointData>) {
        pathList.clear()
        waitPoints.clear()
        points.forEach {
            it.related_forbidden_areas.forEach { forbidden ->
                val path = Path()
                // Each forbidden area needs at least one point, since first() throws on an empty
                // list. close() joins the last point back to the start.
                path.moveTo(forbidden.first().x.toFloat(), forbidden.first().y.toFloat())
                forbidden.forEach {point ->
                    path.lineTo(point.x.toFloat(), point.y.toFloat())
                }
                path.close()
                pathList.add(path)
            }

        }
        postInvalidate()
    }

    /**
     * Returns true for the first forbidden area of any wait point that contains (x, y) according
     * to DegreeUtil.PtInPolygon, and false when no data is loaded.
     */
    fun isPointIn(x: Int, y: Int): Boolean {
        waitPoints.forEach {
            it.related_forbidden_areas.forEach { point ->
                if (DegreeUtil.PtInPolygon(Point(x, y), point)) {
                    return true
                }
            }
        }
        return false
    }

    override fun clear() {
        pathList.clear()
        waitPoints.clear()
        super.clear()
        postInvalidate()
    }

    override fun isNotDraw(): Boolean {
        return false
    }
}
