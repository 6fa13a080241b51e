/*
 * Command that adds pointF as a location point on the drawer, then completes mObserver at once
 * without emitting any value.
 */
package com.veldenia.gsview.data.shape.generator.operator

import android.graphics.PointF

import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer

import io.reactivex.Observable

class AddLocationPointOperator(aAddShapeDrawer: AAddShapeDrawer, pointF: PointF)
    : AOperatorCommand(aAddShapeDrawer, pointF) {
    override fun operate() {
        aAddShapeDrawer.addLocationPoint(pointF!!)
        Observable.empty<String>().subscribe(mObserver)
    }
}
