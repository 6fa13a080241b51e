/*
 * Draws polylines. Touch points build an open path, and updateView draws it with an extra segment
 * to centerPoint2Map. cut moves the current points into pointsList as one finished line. generate
 * converts every finished line to grid positions and applies rotateY with the map height.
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

class LineDrawer(addShapeViewData: AddShapeViewData, context: Context) : AAddShapeDrawer(addShapeViewData, context) {

    private var linePaint: Paint = createPaint(color, EVDGeneratorType.LINE)
    private var pointsList = CopyOnWriteArrayList<List<PointF>>()
    override fun updateView(canvas: Canvas) {
        // lineLast changes path, so a copy is taken and set back after drawing. Without this, each
        // frame drawn before the next point would add another segment.
        val savedPath = path?.let { Path(it) }
        path?.let {
            it.lineLast()
        }
        path?.apply {
            canvas.drawPath(this, linePaint)
        }
        savedPath?.let { path?.set(it) }
    }

    override fun colorChange(color: Int) {
        linePaint = createPaint(color, EVDGeneratorType.LINE)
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
            polylines = pointsListToGridPositionsList(pointsList)
        ).rotateY(addShapeViewData.mapHeight)
    }
}
