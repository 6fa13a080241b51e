/*
 * Draws a point stain as a fixed-radius circle at its first stored position, with the base class
 * drawing over it. Hit-testing uses a square tolerance that shrinks as the map zooms in. Its task
 * plays the named path on the current map.
 */
package com.veldenia.map.stains

import android.graphics.Canvas
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.Task
import com.google.gson.JsonObject

class PointShape : StainsItemShape() {


    override val mShapeType: Int = 0
    private val mRadius = pt2px(5f)


    /**
     * Tolerance is pt2px(10f) divided by the scale on each axis; if pt2px(10f) is 20, at scale 2 a
     * tap must fall within 10 units in x and y.
     */
    override fun isClick(x: Float, y: Float, mapMatrixScale: Float): Boolean {
        //如果x轴的距离小于精度，y轴的距离小于精度
        return Math.abs(x - mPositionDate[0].x) < pt2px(10f) / mapMatrixScale
                && Math.abs(y - mPositionDate[0].y) < pt2px(10f) / mapMatrixScale
    }

    override fun drawShape(canvas: Canvas, mapWidth: Float, mapHeight: Float, mapAngle: Float) {
        canvas.drawCircle(
            mPositionDate[0].x,
            mPositionDate[0].y,
            mRadius,
            mPathPaint
        )


        // The base drawing runs after the circle, so anything it draws sits on top.
        super.drawShape(canvas, mapWidth, mapHeight, mapAngle)
    }

    override fun createTask(): Task {
        val jsonObject = JsonObject().apply {
            addProperty("map_name", GsSDK.getCurrentMapName())
            addProperty("path_name", mPathName)
        }
        return Task("PlayAreaPathTask", jsonObject)
    }




}
