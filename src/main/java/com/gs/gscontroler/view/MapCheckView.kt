package com.gs.gscontroler.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.gs.gscontroler.bean.GridPositionBean

/**
 * Map check overlay of GsImageView: the polygons of the check item on show, in grid cells with y
 * flipped against the map height. Advice 0 (the "advice" tab) is orange, any other (must fix) red.
 */
class MapCheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var mMatrix = Matrix()
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setMatrix(matrix: Matrix, mapHeight: Int) {
        mMatrix = matrix
        invalidate()
    }

    fun setData(advice: Int, polygons: List<List<GridPositionBean>>, mapHeight: Int) {
        paint.color = Color.parseColor(if (advice == 0) "#80FB8C00" else "#80E53935")
        path.reset()
        polygons.forEach { polygon ->
            polygon.forEachIndexed { index, point ->
                if (index == 0) path.moveTo(point.x, mapHeight - point.y) else path.lineTo(point.x, mapHeight - point.y)
            }
            path.close()
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.setMatrix(mMatrix)
        canvas.drawPath(path, paint)
    }
}
