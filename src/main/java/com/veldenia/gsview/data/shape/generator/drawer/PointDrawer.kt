/*
 * Collects separate points. Each point from addLocationPoint stays in currentPoints, is drawn as a
 * filled dot, and is turned into grid positions by generate with rotateY applied. cut does
 * nothing, so points go away only through clear.
 */
package com.veldenia.gsview.data.shape.generator.drawer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.generator.EVDGeneratorType
import com.veldenia.gsview.kt.GsViewModelShape
import com.veldenia.gsview.kt.rotateY
import com.veldenia.gsview.util.DensityUtil

class PointDrawer(addShapeViewData: AddShapeViewData, context: Context) :
    AAddShapeDrawer(addShapeViewData, context) {
    private var pointPaint: Paint = createPaint(color, EVDGeneratorType.POINT)

    override fun updateView(canvas: Canvas) {

        currentPoints.forEach {
            // The dot radius is DensityUtil.dip2px of 2F, and it is worked out again for every
            // point on every draw.
            canvas.drawCircle(
                it.x,
                it.y,
                DensityUtil.dip2px(context, 2F),
                pointPaint
            )
        }
    }

    override fun colorChange(color: Int) {
        pointPaint = createPaint(color, EVDGeneratorType.POINT)
    }

    override fun generate(): GsViewModelShape {
        return GsViewModelShape(points = pointsToGridPositions(currentPoints)).rotateY(addShapeViewData.mapHeight)
    }

    override fun cut() {


    }
}
