/*
 * Draws one circle at a time. The latest point given is the center, and the radius is the
 * DegreeUtil.distance from that center to centerPoint2Map, worked out again on each updateView.
 * cut stores the pending circle in listCircles and drops the center. generate wraps all stored
 * circles and passes them through rotateY with the map height.
 */
package com.veldenia.gsview.data.shape.generator.drawer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.generator.EVDGeneratorType
import com.veldenia.gsview.kt.GsViewModelShape
import com.veldenia.gsview.kt.rotateY
import com.veldenia.gsview.util.DegreeUtil
import java.util.concurrent.CopyOnWriteArrayList

class CircleDrawer(addShapeViewData: AddShapeViewData, context: Context) :
    AAddShapeDrawer(addShapeViewData, context) {
    private var circlePaint: Paint = createPaint(color, EVDGeneratorType.CIRCLE)
    private var centerPoint: PointF? = null
    private fun distance(tempPointF: PointF): Double =
        DegreeUtil.distance(tempPointF, addShapeViewData.centerPoint2Map)

    override fun colorChange(color: Int) {
        circlePaint = createPaint(color, EVDGeneratorType.CIRCLE)
    }

    private val listCircles = CopyOnWriteArrayList<Circles>()
    override fun updateView(canvas: Canvas) {
        centerPoint?.let {
            val radius: Float = distance(it).toFloat()
            canvas.drawCircle(it.x, it.y, radius, circlePaint)
        }
    }
    override fun cut() {
        // Nothing is stored when no center is pending. The center is truncated to integers, while
        // the radius keeps its Double value.
        centerPoint?.let { listCircles.add(Circles(radius = distance(it), GridPosition(it.x.toInt(), it.y.toInt()))) }
        centerPoint=null
    }

    override fun generate(): GsViewModelShape = GsViewModelShape(circles = listCircles).rotateY(addShapeViewData.mapHeight)
    override fun addLocationPoint(pointF: PointF) {
        // This replaces the pending center without calling super, so currentPoints and path stay
        // as they are for this drawer.
        centerPoint=pointF
    }

    override fun clear() {
        super.clear()
        // The pending center and the circles committed by cut are both dropped.
        centerPoint=null
        listCircles.clear()
    }
}
