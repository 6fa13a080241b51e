/*
 * Declares what a host view offers its data items: adding and removing them, touch routing, matrix
 * updates and teardown.
 */
package com.veldenia.gsview.base

import android.graphics.Matrix
import android.view.MotionEvent

import java.lang.reflect.InvocationTargetException

interface IGsView {
    @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
    )
    /**
     * Reflection exceptions are declared for Java callers; GsViewGroup rejects this method with
     * GsException.
     */
    fun <T : IGsViewData<*>> addGsData(gsData: T): T
    fun <T : IGsViewGroupData<*>> addGsGroupData(gsData: T): T
    fun setTouchIsHandler(
            gsData: IGsViewData<*>,
            trig: Boolean
    )

    fun gestureTouch(ev: MotionEvent): Boolean
    fun getGsDataList(): List<IGsViewData<*>>
    fun setMatrix(innerMatrix: Matrix, outterMatrix: Matrix)
    /**
     * Both single-matrix overloads default to doing nothing.
     */
    fun setMatrix(matrix: Matrix): Unit = run { }
    fun setMatrix(matrix: Matrix, width : Float, height:Float): Unit = run { }
    fun removeGsData(gsData: IGsViewData<*>)
    fun clear()
    fun destroy()
}
