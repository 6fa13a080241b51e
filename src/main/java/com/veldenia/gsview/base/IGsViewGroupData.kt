/*
 * Adds measure, layout and host-listener hooks for data items placed in a GsViewGroup, which calls
 * updateMeasure and updateLayout on each item every pass.
 */
package com.veldenia.gsview.base

import com.veldenia.gsview.controlviewlistener.IGsViewGroupListener

interface IGsViewGroupData<T> : IGsViewData<T> {
    /**
     * 先测量自己View
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    fun updateMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)

    /**
     * 测量后请求布局，需要用到自己测量后的宽高
     */
    fun updateLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int)

    /**
     * IGsViewGroup的回调
     */
    fun setGsViewGroupListener(iGsViewGroupListener: IGsViewGroupListener)
    /**
     * Keeps the no-op default.
     */
    override fun setMapInfoName(mapName: String) {
        super.setMapInfoName(mapName)
    }
}
