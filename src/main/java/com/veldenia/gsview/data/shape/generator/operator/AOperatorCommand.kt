/*
 * Base for commands that run one action on an AAddShapeDrawer, optionally at a touch point, when
 * operate is called.
 */
package com.veldenia.gsview.data.shape.generator.operator

import android.graphics.PointF

import com.veldenia.gsview.base.GsEmptyObserver
import com.veldenia.gsview.data.shape.generator.drawer.AAddShapeDrawer

import io.reactivex.Observer

/**
 * 外部命令
 */
abstract class AOperatorCommand(val aAddShapeDrawer: AAddShapeDrawer,
                                val pointF: PointF? = null) {

    /**
     * Can be replaced before operate; subclasses signal completion through it.
     */
    var mObserver: Observer<String> = GsEmptyObserver()

    abstract fun operate()

}
