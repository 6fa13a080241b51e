/*
 * Command whose operate does nothing and never calls mObserver, so subscribers never see
 * completion.
 */
package com.veldenia.gsview.data.shape.generator.operator

import android.graphics.PointF

import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer

class RTACEmptyPreviewOperator(aAddShapeDrawer: AAddShapeDrawer, pointF: PointF? = null)
    : AOperatorCommand(aAddShapeDrawer, pointF) {

    override fun operate() {
    }
}
