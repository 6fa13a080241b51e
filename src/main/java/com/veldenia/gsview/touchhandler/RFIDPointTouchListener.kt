/*
 * Selects a GsPointBean on tap-up and reports it once the tap is confirmed. onSingleTapUp maps the
 * point through the matrix, and checkTouch stores the first bean in range in select or clears it
 * on a miss. onSingleTapConfirmed then sends a copy and clears select. On a double tap no
 * confirmation arrives, so nothing is sent, and select keeps the first tap's hit until the next
 * tap-up replaces it.
 */
package com.veldenia.gsview.touchhandler

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import com.veldenia.gsview.controlviewlistener.IGsViewTouchListener
import com.veldenia.gsview.kt.GsPointBean
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.util.DensityUtil
import java.util.concurrent.CopyOnWriteArrayList

abstract class RFIDPointTouchListener(var context: Context) : IGsViewTouchListener<GsPointBean, GsPointBean> {

    private val dataList = CopyOnWriteArrayList<GsPointBean>()

    private var select: GsPointBean? = null

    private var matrix: Matrix = Matrix()

    private val gestureDetector =
        GestureDetector(object : GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                var result = false
                if (select != null) {
                    touchResult(select!!.copy())
                    result = true
                    select = null
                }
                return result
            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                var changePoint = DegreeUtil.changeRelativePoint(e!!.x, e.y, matrix)

                return checkTouch(changePoint)
            }
        })


    private fun checkTouch(pointF: PointF): Boolean {
        for (it in dataList) {
            // Each bean's hit area is a square of ±15dp around its grid position, and beans are
            // tried in list order.
            val moveRadian: Float = DensityUtil.dip2px(context, 15F).toFloat()
            if (DegreeUtil.checkNumInTwoNum(
                    pointF.x,
                    it.gridPosition.x - moveRadian,
                    it.gridPosition.x + moveRadian
                ) && DegreeUtil.checkNumInTwoNum(
                    pointF.y,
                    it.gridPosition.y - moveRadian,
                    it.gridPosition.y + moveRadian
                )
            ) {
                select = it
                return true
            }
        }
        select = null
        return false
    }


    /**
     * Replaces the cached beans and matrix on every event, so checkTouch tests the latest data.
     */
    override fun viewTouch(event: MotionEvent, data: List<GsPointBean>, matrix: Matrix): Boolean {
        this.matrix = matrix
        dataList.clear()
        dataList.addAll(data as Collection<GsPointBean>)
        return gestureDetector.onTouchEvent(event)
    }
}
