/*
 * Follows the same flow as the polyline drawer, but updateView closes the path after the segment
 * to centerPoint2Map. The filled preview therefore runs to that point and back to the first touch,
 * and generate emits the finished point lists as polygons.
 */
package com.veldenia.gsview.data.shape.generator.drawer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import com.veldenia.gsview.data.shape.AddShapeViewData
import com.veldenia.gsview.data.shape.generator.EVDGeneratorType
import com.veldenia.gsview.kt.GsViewModelShape
import com.veldenia.gsview.kt.rotateY
import java.util.concurrent.CopyOnWriteArrayList

class PolygonDrawer(addShapeViewData: AddShapeViewData, context: Context) :
    AAddShapeDrawer(addShapeViewData, context) {

    private var polygonPaint: Paint = createPaint(color, EVDGeneratorType.POLYGON)
    private var pointsList = CopyOnWriteArrayList<List<PointF>>()
    override fun updateView(canvas: Canvas) {
        // Adding the segment and closing both change path, so it is copied first and restored
        // afterwards. This keeps frames drawn without a new point from adding more segments.
        val savedPath = path?.let { Path(it) }
        path?.let {
            it.lineLast()
        }
        path?.close()
        path?.apply {
            canvas.drawPath(this, polygonPaint)
        }
        savedPath?.let { path?.set(it) }
    }

    override fun colorChange(color: Int) {
        polygonPaint = createPaint(color, EVDGeneratorType.POLYGON)
    }

    /**
     * 切割，清空点数据
     */
    override fun cut() {
        // A copy is stored because currentPoints is cleared on the next line.
        pointsList.add(currentPoints.toMutableList())
        currentPoints.clear()
    }

    override fun clear() {
        super.clear()
        pointsList.clear()
    }

    override fun generate(): GsViewModelShape {
        return GsViewModelShape(
            polygons = pointsListToGridPositionsList(pointsList)
        ).rotateY(addShapeViewData.mapHeight)
    }
}
