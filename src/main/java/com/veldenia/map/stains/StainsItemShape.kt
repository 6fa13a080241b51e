package com.veldenia.map.stains

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.Task
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One recorded stain (point, line or area) on the drive-stains layer, in map coordinates (y up).
 * A selected item is drawn red, others blue; once recorded (mIsDrawSlice) its index is written at
 * its first position.
 */
abstract class StainsItemShape {
    abstract val mShapeType: Int
    var mIndex = 0
    var mIsDrawSlice = false
    var mIsSelect = false
        set(value) {
            field = value
            mPathPaint.color = if (value) Color.RED else Color.BLUE
        }
    var mPathArea = 0
    var mPathName: String? = null
    var mPositionDate: MutableList<PointF> = CopyOnWriteArrayList()
    protected val mPathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLUE }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 14F.pt2px()
        textAlign = Paint.Align.CENTER
    }

    fun addPosition(position: GridPosition) {
        mPositionDate.add(PointF(position.x.toFloat(), position.y.toFloat()))
    }

    /** x, y and the result are in map coordinates; mapMatrixScale keeps the touch tolerance fixed on screen. */
    abstract fun isClick(x: Float, y: Float, mapMatrixScale: Float): Boolean

    abstract fun createTask(): Task

    open fun drawShape(canvas: Canvas, mapWidth: Float, mapHeight: Float, mapAngle: Float) {
        if (!mIsDrawSlice || mPositionDate.isEmpty()) return
        val x = mPositionDate[0].x
        val y = mPositionDate[0].y
        // The layer's y axis points up: undo the flip and the map rotation so the text reads upright.
        canvas.save()
        canvas.rotate(mapAngle, x, y)
        canvas.scale(1f, -1f, x, y)
        canvas.drawText(mIndex.toString(), x, y, mTextPaint)
        canvas.restore()
    }
}
