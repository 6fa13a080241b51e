package com.gs.gscontroler.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import com.gs.gscontroler.base.MainApplication
import com.gs.gscontroler.util.KUtilsHelp
import io.reactivex.disposables.Disposable

/**
 * The special area being recorded in the map editor: from startRecord on, the robot's track on
 * the current map, in grid cells with y flipped against the map height. ready names the side the
 * area lies on (1 left, 2 right) and starts over.
 */
class SpecialAreaView(context: Context) : View(context) {

    private var mMatrix = Matrix()
    private var mapHeight = 0
    private var side = 0
    private val track = mutableListOf<Pair<Float, Float>>()
    private var recording: Disposable? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }

    fun setMatrix(matrix: Matrix, mapHeight: Int) {
        mMatrix = matrix
        this.mapHeight = mapHeight
        invalidate()
    }

    fun ready(side: Int) {
        reset()
        this.side = side
    }

    fun startRecord() {
        recording?.dispose()
        recording = KUtilsHelp.realtimeLocationInfo(MainApplication.getInstance().mapName).subscribe({
            if (it.first) {
                track.add(it.second.first to it.second.second)
                invalidate()
            }
        }, {})
    }

    fun reset() {
        recording?.dispose()
        track.clear()
        invalidate()
    }

    fun clear() = reset()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recording?.dispose()
    }

    override fun onDraw(canvas: Canvas) {
        if (track.isEmpty()) return
        val path = Path()
        track.forEachIndexed { index, (x, y) ->
            if (index == 0) path.moveTo(x, mapHeight - y) else path.lineTo(x, mapHeight - y)
        }
        path.transform(mMatrix)
        paint.color = if (side == 2) Color.BLUE else Color.MAGENTA
        canvas.drawPath(path, paint)
    }
}
