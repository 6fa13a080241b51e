/*
 * Callback that receives a click position as a relative PointF.
 */
package com.veldenia.gsview.controlviewlistener

import android.graphics.PointF

interface IClickPosition {
    fun clickPosition(relativePointF: PointF)
}
