/*
 * Draws only the currently selected position, as a 16 dp icon anchored at its grid point, using
 * PointViewData's drawing helper.
 */
package com.veldenia.gsview.data

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF

import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsview.util.DensityUtil

class SelectPointViewData(context: Context, mapHeight: Int) : PointViewData(context, mapHeight) {

    override fun updateView(canvas: Canvas) {
        (mSelect as PositionList?)?.let {
            // Nothing is drawn when no point is selected; rotation is fixed at 0.
            drawDownCenterIcon(PointF(it.gridX.toFloat(), it.gridY.toFloat()), 0f, canvas, getResource(it), DensityUtil.dip2px(context, 16f))
        }
    }
}
