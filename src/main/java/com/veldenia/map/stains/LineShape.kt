/*
 * Draws a recorded stain as a stroked polyline through its positions, counts a tap as a hit when
 * it lies near any segment, and turns the shape into a "PlayPathTask" with the current map name
 * and the path name.
 */
package com.veldenia.map.stains

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.Task
import com.veldenia.gsview.util.DegreeUtil
import com.google.gson.JsonObject

class LineShape : StainsItemShape() {
    override val mShapeType = 1

    private val mPath = Path()

    init {
        mPathPaint.strokeWidth = 5F.pt2px()
        mPathPaint.style = Paint.Style.STROKE
    }

    override fun isClick(x: Float, y: Float, mapMatrixScale: Float): Boolean {
        // Only consecutive pairs of positions are checked, so a list with fewer than two positions
        // gives an empty range and never registers a hit.
        for (i in 0 until mPositionDate.size - 1) {
            // The tolerance is 5pt in pixels divided by the map scale: if 5pt is 10 px and the
            // scale is 2, the tolerance is 5, so the hit width on screen stays about the same as
            // the map zooms.
            val isClick = DegreeUtil.checkPointToLine(
                mPositionDate[i].x,
                mPositionDate[i].y,
                mPositionDate[i + 1].x,
                mPositionDate[i + 1].y,
                x,
                y,
                5F.pt2px() / mapMatrixScale
            )
            if (isClick) {
                return true
            }
        }
        return false
    }

    override fun drawShape(canvas: Canvas, mapWidth: Float, mapHeight: Float, mapAngle: Float) {
        mPath.reset()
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
        return Task("PlayPathTask", startParams)
    }
}
