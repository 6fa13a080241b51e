/*
 * Shows the map's named positions as labelled dots, with an elevator icon and a vector drawable at
 * the view center, and lets a tap select one dot. onMapChanged fetches positions for the current
 * map into points, onDraw paints them with the selected one in red, and onTouchEvent picks the
 * selection that onDraw highlights.
 */
package com.veldenia.map

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.graphics.toRect
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.reset
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsview.R
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.map.drawable.GsVectorDrawable
import java.util.concurrent.CopyOnWriteArrayList

class PointView(context: Context) : LayerView(context) {
    private val points = CopyOnWriteArrayList<PositionList>()
    private var point : PositionList? = null
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        strokeWidth = 5f
        color = Color.RED
    }
     val drawable by lazy {
         GsVectorDrawable.getDrawable(context,R.drawable.mv_svg_1)
     }

    val icon by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.vm_gs_icon_elevator)
    }

    val src by lazy {
        Rect(0, 0, icon.width, icon.height)
    }

    /**
     * Lazy, so the drawable's bounds come from center at first draw and do not follow later
     * changes of center.
     */
    val bound by lazy {
        RectF(center.toRectF(100f))
    }
    init {
        isInteraction = true
    }
    override fun isNotDraw() = points.isEmpty()

    override fun onDraw(canvas: Canvas) {
        canvas.run {
            (points.size-1 downTo  0).forEach {
                val point = points[it]
                paint.color = if (this@PointView.point == point) Color.RED else Color.BLUE
                val x = point.gridX.toFloat()
                val y = point.gridY.toFloat()
                drawCircle(x , y, 10f, paint)
                drawTextLayer(point.name,x - 20f,point.gridY - 20f,x,
                    y,
                    paint, false)
            }

            drawBitmapLayer(icon, center.toRectF(30f))
            drawable.setBounds(bound.toRect())
            drawDrawableLayer(drawable)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        Debug.log()
        // Every touch event replaces the selection. A hit within 10 units, the dot radius, selects
        // that dot; for example, a dot at (100,100) and a touch at (106,108) are exactly 10 apart.
        // A miss clears the selection and returns false.
        point = points.find {
            point ->  DegreeUtil.distance(point.gridX.toFloat(),point.gridY.toFloat(),event.x,event.y) <= 10
        }
        invalidate()
        return point != null
    }

    fun setMapName(mapName : String = "A-2"){
        Api.positions(mapName).rxData().commit {
            points.reset(it)
            invalidate()
        }
    }

    override fun onMapChanged(){
      setMapName(mapName)
    }

}
