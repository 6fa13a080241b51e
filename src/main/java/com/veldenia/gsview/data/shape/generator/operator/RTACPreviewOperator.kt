/*
 * Command that starts a preview on an RTAutoCoverDrawer, passing mObserver so that the drawer
 * reports results itself.
 */
package com.veldenia.gsview.data.shape.generator.operator

import android.graphics.PointF

import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer
import com.veldenia.gsview.data.shape.generator.drawer.RTAutoCoverDrawer

/**
 * AAddShapeDrawer 是 RTAutoCoverDrawer 类型
 */
class RTACPreviewOperator(aAddShapeDrawer: AAddShapeDrawer,
                          pointF: PointF? = null)
    : AOperatorCommand(aAddShapeDrawer, pointF) {
    override fun operate() {
        // Unlike the other commands, no empty Observable completes mObserver here; other drawer
        // types throw GsException.
        if (aAddShapeDrawer is RTAutoCoverDrawer) {
            val aAddShapeDrawer = aAddShapeDrawer as RTAutoCoverDrawer
            aAddShapeDrawer.preview(mObserver)
        } else {
            throw GsException("RTACAddKeyPointOperator \"preivew\" input \"AAddShapeDrawer\" type is error")
        }
    }
}
