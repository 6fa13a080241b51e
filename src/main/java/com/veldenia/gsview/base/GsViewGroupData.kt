/*
 * Extends the single-item data base so that nested group items also receive the host's group
 * listener. Items can also request relayout of the host when their matrices change.
 */
package com.veldenia.gsview.base

import android.content.Context
import android.graphics.Matrix

import com.veldenia.gsview.controlviewlistener.IGsViewGroupListener

import java.lang.reflect.InvocationTargetException

abstract class GsViewGroupData<T, K>(context: Context, mapHeight: Int) : GsViewData<T, K>(context, mapHeight), IGsViewGroupData<T> {
    protected var iGsViewGroupListener: IGsViewGroupListener? = null
    /**
     * Only viewDataList entries that are themselves group data receive the listener, and they pass
     * it further down.
     */
    override fun setGsViewGroupListener(iGsViewGroupListener: IGsViewGroupListener) {
        this.iGsViewGroupListener = iGsViewGroupListener
        for (data in viewDataList) {
            if (data is IGsViewGroupData<*>) {
                data.setGsViewGroupListener(iGsViewGroupListener)
            }
        }
    }

    @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
    )
    /**
     * If no listener is set yet, the created item is returned without one.
     */
    open override fun <J : IGsViewData<*>> createGsData(classZ: Class<J>): J {
        val t: J = super.createGsData(classZ)
        if (iGsViewGroupListener != null && t is IGsViewGroupData<*>) {
            (t as IGsViewGroupData<*>).setGsViewGroupListener(iGsViewGroupListener!!)
        }
        return t
    }

    open override fun addGsDataListener(gsData: IGsViewData<*>) {
        super.addGsDataListener(gsData)
        if (iGsViewGroupListener != null && gsData is IGsViewGroupData<*>) {
            gsData.setGsViewGroupListener(iGsViewGroupListener!!)
        }
    }

    /**
     * When true, each matrix update calls gsRequestLayout on the host. The listener is still null
     * during the setMatrix call that GsViewGroup.addGsGroupData makes before setting it, so that
     * first update requests nothing here.
     */
    protected var isMatrixChange2RequestLayout = false
    override fun setMatrix(
            innerMatrix: Matrix?,
            outterMatrix: Matrix?,
            mMatrix: Matrix?
    ) {
        super.setMatrix(innerMatrix, outterMatrix, mMatrix)
        if (isMatrixChange2RequestLayout) {
            if (iGsViewGroupListener != null) {
                iGsViewGroupListener!!.gsRequestLayout()
            }
        }
    }
}
