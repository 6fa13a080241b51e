/*
 * Command that tells the drawer to cut, then completes mObserver immediately; it emits no values
 * and ignores pointF.
 */
package com.veldenia.gsview.data.shape.generator.operator

import android.graphics.PointF

import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer

import io.reactivex.Observable

class CutOperator(aAddShapeDrawer: AAddShapeDrawer,
                  pointF: PointF? = null)
    : AOperatorCommand(aAddShapeDrawer, pointF) {
    override fun operate() {
        aAddShapeDrawer.cut()
        Observable.empty<String>().subscribe(mObserver)
    }
}
