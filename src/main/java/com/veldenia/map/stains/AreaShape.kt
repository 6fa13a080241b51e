/*
 * Draws a recorded stain as a filled and stroked polygon through its positions, tests taps against
 * the polygon's filled area, and turns the shape into a "PlayAreaPathTask" that carries the
 * current map name and the path name. Hit testing rebuilds its own path, mClickPath, so it never
 * changes the path being drawn. The Path, Region and RectF fields are reused, so no new objects
 * are allocated on each tap or frame.
 */
package com.veldenia.map.stains

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.Task
import com.google.gson.JsonObject

/**
 * Hit testing reads mPositionDate[0], so it needs at least one position; an empty list throws.
 */
class AreaShape : StainsItemShape() {
    private val mPath = Path()
    private val mClickPath = Path()
    private val mRegion = Region()
    private val mRectF = RectF()
    private val mIntersectRegion = Region()
    override val mShapeType = 2

    init {
        mPathPaint.strokeWidth = 5F.pt2px()
        mPathPaint.style = Paint.Style.FILL_AND_STROKE
    }

    override fun isClick(x: Float, y: Float, mapMatrixScale: Float): Boolean {
        mClickPath.reset()
        mRegion.setEmpty()
        mIntersectRegion.setEmpty()
        mClickPath.moveTo(mPositionDate[0].x, mPositionDate[0].y)
        mPositionDate.forEach {
            mClickPath.lineTo(it.x, it.y)
        }
        // The path is clipped to its own bounds to build the hit region
        mClickPath.computeBounds(mRectF, true)
        // toInt truncates the bounds, so a right edge at 10.7 becomes 10 and a tap in that last
        // fractional strip misses; the tap point is truncated the same way below.
        mIntersectRegion.set(
            mRectF.left.toInt(),
            mRectF.top.toInt(),
            mRectF.right.toInt(),
            mRectF.bottom.toInt()
        )
        mRegion.setPath(mClickPath, mIntersectRegion)
        return mRegion.contains(x.toInt(), y.toInt())
    }

    override fun drawShape(canvas: Canvas, mapWidth: Float, mapHeight: Float, mapAngle: Float) {
        mPath.reset()
        // firstOrNull lets an empty position list draw nothing instead of throwing, and
        // FILL_AND_STROKE fills the open contour as if it were closed.
        mPositionDate.firstOrNull()?.let { mPath.moveTo(it.x, it.y) }
        mPositionDate.forEach {
            mPath.lineTo(it.x, it.y)
        }
        canvas.drawPath(mPath, mPathPaint)
        super.drawShape(canvas, mapWidth, mapHeight, mapAngle)
    }

    override fun createTask(): Task {
        val startParams = JsonObject().also {
            it.addProperty("map_name", GsSDK.getCurrentMapName())
            it.addProperty("path_name", mPathName)
        }
        return Task("PlayAreaPathTask", startParams)
    }
}
