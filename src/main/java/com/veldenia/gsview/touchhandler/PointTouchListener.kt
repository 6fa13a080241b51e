/*
 * Reports the position that a confirmed single tap lands on. viewTouch refreshes the cached list
 * and matrix on every event, then passes the event to a GestureDetector. The detector calls
 * checkTouchIsSelect only once the tap is known not to start a double tap.
 */
package com.veldenia.gsview.touchhandler

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsview.controlviewlistener.IGsViewTouchListener
import com.veldenia.gsview.util.DegreeUtil
import com.veldenia.gsview.util.DensityUtil
import java.util.concurrent.CopyOnWriteArrayList

abstract class PointTouchListener(val context: Context) : IGsViewTouchListener<PositionList, PositionList> {


    private var dataList = CopyOnWriteArrayList<PositionList>()

    private var mMatrix: Matrix = Matrix()

    private val gestureDetector = GestureDetector(context, object :
        GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            return checkTouchIsSelect(
                DegreeUtil.changeRelativePoint(e!!.x, e.y, mMatrix)
            )
        }
    })


    private fun checkTouchIsSelect(pointF: PointF): Boolean {
        // The hit area is a square of ±15dp around each grid point, not a circle. The first match
        // in list order wins, and a miss returns false without calling touchResult.
        val moveRadian: Float = DensityUtil.dip2px(context, 15f).toFloat()
        val mData = dataList.firstOrNull {
            var pfTouch = it
            val px: Float = pfTouch.gridX.toFloat()
            val py: Float = pfTouch.gridY.toFloat()
            DegreeUtil.checkNumInTwoNum(pointF.x, px - moveRadian, px + moveRadian)
                    && DegreeUtil.checkNumInTwoNum(pointF.y, py - moveRadian, py + moveRadian)
        } ?: return false
        touchResult(mData)
        return true
    }


    override fun viewTouch(event: MotionEvent, data: List<PositionList>, matrix: Matrix): Boolean {
        this.mMatrix = matrix
        // The list is cleared and refilled on each event, so hits are tested against the latest
        // positions.
        dataList.clear()
        dataList.addAll(data as Collection<PositionList>)
        return gestureDetector.onTouchEvent(event)
    }
}
