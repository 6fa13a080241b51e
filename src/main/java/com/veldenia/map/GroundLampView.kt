/*
 * A map overlay that draws landmark points as vector icons and lets the user select and delete
 * them by tapping. markPointList holds the points and editPoint holds the selected one, which is
 * drawn with the edit icon. Tapping the selected point removes it and reports it through
 * deleteClick. addMarkPointList replaces all points, and addMarkPoint adds one point and selects
 * it.
 */
package com.veldenia.map

import android.content.Context
import androidx.core.graphics.toRect
import android.graphics.Canvas
import android.view.MotionEvent

import com.veldenia.commonutillib.util.reset
import com.veldenia.gsservicesdkgenerate.Circles
import com.veldenia.gsview.R
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.map.drawable.GsVectorDrawable

import java.util.concurrent.CopyOnWriteArrayList

class GroundLampView : LayerView {
    val normalBitmap by lazy { GsVectorDrawable.getDrawable(context, R.drawable.vim_icon_land_mark) }
    val editBitmap by lazy { GsVectorDrawable.getDrawable(context, R.drawable.vim_icon_land_mark_edit) }
    var editPoint: Circles? = null
    /**
     * Copy-on-write, so onDraw iterates over a snapshot while other calls change the list.
     */
    var markPointList = CopyOnWriteArrayList<Circles>()

    constructor(context: Context) : super(context)

    override fun isNotDraw(): Boolean = markPointList.isEmpty()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every path returns false, so the event is never consumed. Android then stops sending the
        // rest of a gesture after the down event, so only the first event of each touch is
        // checked.
        if (!isInteraction)
            return false
        val point =
            markPointList.find {
                // A point is hit when the touch lies within 10 pixels of its center. When several
                // points overlap, the first one in list order wins.
                DegreeUtil.distance(
                    it.center.x.toFloat(),
                    it.center.y.toFloat(),
                    event.x,
                    event.y
                ) <= 10
            }
        // A second tap on the selected point deletes it
        if (editPoint != null && editPoint == point) {
            markPointList.remove(editPoint)
            editPoint = null
            // point equals editPoint here, so it is non-null.
            deleteClick(point!!)
            invalidate()
        } else if (point != null) {
            editPoint = point
            invalidate()
        }
        return false
    }

    override fun onDraw(canvas: Canvas) {
        if (isNotDraw())
            return
        markPointList.forEach {
            tempPointF.x = it.center.x.toFloat()
            tempPointF.y = it.center.y.toFloat()
            // Both icons fill a 20 by 20 square around the center, from toRectF(10f).
            if (it == editPoint) {
                editBitmap.setBounds(tempPointF.toRectF(10f).toRect())
                canvas.drawDrawableLayer(editBitmap)
            } else {
                normalBitmap.setBounds(tempPointF.toRectF(10f).toRect())
                canvas.drawDrawableLayer(normalBitmap)
            }
        }
    }

    fun addMarkPoint(lampPoint: Circles) {
        editPoint = lampPoint
        markPointList.add(lampPoint)
        postInvalidate()
    }

    fun updateDraw(lampPoint: Circles) {
        editPoint = lampPoint
        postInvalidate()
    }

    fun addMarkPointList(pointList: List<Circles>?) {
        pointList?.let {
            markPointList.reset(it)
        } ?: markPointList.clear()
        invalidate()
    }

    var deleteClick: (Circles) -> Unit = {}

    fun deletePoint() {
        // Removes the selected point without calling deleteClick.
        markPointList.remove(editPoint)
        invalidate()
    }
}
