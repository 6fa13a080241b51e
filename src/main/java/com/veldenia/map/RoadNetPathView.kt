/*
 * Fetches the road network for the current map name and draws it: lane polylines go into pathMap,
 * each paired with its width value, and every junction polygon is appended to the single
 * polygonPath. getData rebuilds both from the response and calls invalidate. onDraw then paints
 * the junction outlines first, and then each lane as a thin line with a wider translucent band on
 * top.
 */
package com.veldenia.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.ScreenCompat
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RoadGonsPath
import com.veldenia.gsservicesdkgenerate.RoadNetLinePath
import java.util.concurrent.ConcurrentHashMap

class RoadNetPathView(context: Context) : LayerView(context) {
    val polygonPath = Path()
    /**
     * Each key is a lane's drawn path and its value is that lane's width from the response, which
     * sets the width of the overlay band.
     */
    var pathMap = ConcurrentHashMap<Path, Double>()
    var linePaint = Paint().apply {
        strokeCap = Paint.Cap.BUTT
    }

    override fun isNotDraw(): Boolean {
        // Lets the layer skip drawing until getData has produced at least one lane or junction.
        return pathMap.isEmpty() && polygonPath.isEmpty
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        linePaint.color = Color.parseColor("#00386D")
        linePaint.strokeWidth = ScreenCompat.dp2px(3f)
        canvas.drawPath(polygonPath, linePaint)

        pathMap.forEach { path: Path, each ->
            linePaint.color = Color.parseColor("#3936A8")
            linePaint.strokeWidth = ScreenCompat.dp2px(2f)
            canvas.drawPath(path, linePaint)

            // Lane width overlay, scaled from the lane's width value
            linePaint.color = Color.parseColor("#99D8E0FF")
            // The band widens by 20 pixels per width unit, so a lane width of 0.5 gives a 10 px
            // band. It is drawn after the thin line, so it lies over it.
            linePaint.strokeWidth = (20 * each).toFloat()
            canvas.drawPath(path, linePaint)
        }

    }

    fun getData() {
        Api.getRoadNetPath(mapName)
            .rxData()
            .bindonDestroy(this)
            .commit {
                // Cleared before rebuilding so that lanes from an earlier response do not remain;
                // a null lane list leaves the map empty.
                pathMap.clear()
                it.lane?.forEach { roadNetLinePath: RoadNetLinePath ->
                    val path = Path()
                    roadNetLinePath.polylines?.forEachIndexed { index: Int, pointF: PointF ->
                        if (index == 0) {
                            path.moveTo(pointF.x, pointF.y)
                        } else {
                            path.lineTo(pointF.x, pointF.y)
                        }
                    }
                    // Lanes with no points leave the path empty and are not added.
                    if (!path.isEmpty) {
                        pathMap[path] = roadNetLinePath.width
                    }
                }

                polygonPath.reset()
                // All junctions share one path: each polygon starts a new contour with moveTo,
                // repeats its first point with lineTo, and is closed before the next one begins.
                it.junction?.forEach { roadGonsPath: RoadGonsPath ->
                    roadGonsPath.polygons?.forEachIndexed { index: Int, pointF: PointF ->
                        if (index == 0) {
                            polygonPath.moveTo(pointF.x, pointF.y)
                        }
                        polygonPath.lineTo(pointF.x, pointF.y)
                    }
                    polygonPath.close()
                }
                invalidate()
            }
    }
}
