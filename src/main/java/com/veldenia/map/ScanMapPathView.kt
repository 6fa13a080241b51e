/*
 * Draws scan paths fetched from the server as polylines on a map layer. updateData requests the
 * paths, turns each entry's segments into one Path, swaps the results into pathList and
 * invalidates. onDraw then strokes every stored Path twice. A failed request empties the layer
 * through clear.
 */
package com.veldenia.map

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.commitWithError
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsview.kt.GsColorStr
import java.util.concurrent.CopyOnWriteArrayList

class ScanMapPathView(context: Context) : LayerView(context) {
    /**
     * Copy-on-write list, so onDraw iterates over a snapshot while updateData may clear and refill
     * it.
     */
    var pathList = CopyOnWriteArrayList<Path>()
    var paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 15f
        color = GsColorStr.PATH_COLOR
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
    }

    override fun isNotDraw(): Boolean {
        return pathList.isEmpty()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each path is stroked wide in PATH_COLOR, then narrower in a second color on top. Width
        // and color are reset at the start of every pass because the previous pass left them at
        // 5f.
        pathList.forEach { path ->
            paint.strokeWidth = 15f
            paint.color = GsColorStr.PATH_COLOR
            canvas.drawPath(path, paint)
            paint.strokeWidth = 5f
            paint.color = Color.parseColor("#809f18f7")
            canvas.drawPath(path, paint)
        }
    }

    override fun clear() {
        super.clear()
        pathList.clear()
        invalidate()
    }

    fun updateData() {
        rxData(Api.getScanMapPaths())
            .map {
                it.map { t ->
                    t.data
                }
            }
            .map {
                // The old paths are replaced rather than appended to: they are dropped before the
                // new response is converted.
                pathList.clear()

                it.forEach { data ->
                    val path = Path()
                    // Flatten all grid positions of the segments into one polyline
                    data.fold(mutableListOf<GridPosition>()) { acc, listData ->
                        acc.addAll(listData.gridPosition)
                        acc
                    }.forEachIndexed { index, p ->
                        if (index == 0) {
                            path.moveTo(p.x.toFloat(), p.y.toFloat())
                        } else {
                            path.lineTo(p.x.toFloat(), p.y.toFloat())
                        }

                    }
                    pathList.add(path)
                }
                pathList
            }
            .commitWithError({
                invalidate()
            }, { t ->
                clear()
            })
    }
}
