/*
 * Command that asks the drawer to generate, then completes mObserver right away without emitting
 * any value; pointF is unused.
 */
package com.veldenia.gsview.data.shape.generator.operator

import android.graphics.PointF

import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer

import io.reactivex.Observable

class GeneratorOperator(aAddShapeDrawer: AAddShapeDrawer,
                        pointF: PointF? = null)
    : AOperatorCommand(aAddShapeDrawer, pointF) {
    override fun operate() {
        aAddShapeDrawer.generate()
        Observable.empty<String>().subscribe(mObserver)
    }
}
