package com.veldenia.gsview.controlviewlistener

import android.graphics.PointF

interface IGsViewNormalListener {
    /**
     * CenterLaserViewData copies measureWidth and measureHeight once when the listener is set, so
     * later size changes are not seen there.
     */
    val centerPoint: PointF
    val measureWidth: Int
    val measureHeight: Int
}
