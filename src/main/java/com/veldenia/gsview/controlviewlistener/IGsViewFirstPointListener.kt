/*
 * Supplies a single PointF on request through getFirstPoint.
 */
package com.veldenia.gsview.controlviewlistener

import android.graphics.PointF

interface IGsViewFirstPointListener {
    fun getFirstPoint(): PointF
}
