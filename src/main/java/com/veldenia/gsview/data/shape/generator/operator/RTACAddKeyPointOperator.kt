/*
 * Command that adds pointF as a key point, valid only when the drawer is an RTAutoCoverDrawer.
 */
package com.veldenia.gsview.data.shape.generator.operator

import android.graphics.PointF

import com.veldenia.gsdatalib.util.GsException
import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer
import com.veldenia.gsview.data.shape.generator.drawer.RTAutoCoverDrawer

import io.reactivex.Observable

/**
 * AAddShapeDrawer 是 RTAutoCoverDrawer 类型
 */
class RTACAddKeyPointOperator(aAddShapeDrawer: AAddShapeDrawer, pointF: PointF)
    : AOperatorCommand(aAddShapeDrawer, pointF) {

    override fun operate() {
        // Any other drawer type throws GsException, so mObserver then never receives completion.
        if (aAddShapeDrawer is RTAutoCoverDrawer) {
            val aAddShapeDrawer = aAddShapeDrawer as RTAutoCoverDrawer
            // pointF is non-null by the constructor's signature.
            aAddShapeDrawer.addKeyPoint(pointF!!)
            Observable.empty<String>().subscribe(mObserver)
        } else {
            throw GsException("RTACAddKeyPointOperator \"addKeyPoint\" input \"AAddShapeDrawer\" type is error")
        }
    }
}
