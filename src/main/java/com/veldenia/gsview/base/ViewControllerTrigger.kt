/*
 * Grants touch ownership to one data item at a time. The first touch reported while free makes
 * that item the owner and calls trig(item, true). Only the owner's release frees it and calls
 * trig(item, false); every other report is ignored.
 */
package com.veldenia.gsview.base

/**
 * 控制哪个view可以获取触摸事件
 */
abstract class ViewControllerTrigger {
    /**
     * 获取触控事件中，如果已经有一个监听者，那么新来的监听者则不进行处理
     */
    @Volatile
    private var isTrig = false

    @Volatile
    private var gsView: IGsViewData<*>? = null

    /**
     * 这里可能有多个监听者，但是gsView和isTrig标示了是否已经有GsView响应
     * @param isTouch
     */
    @Synchronized
    fun touch(gsData: IGsViewData<*>, isTouch: Boolean) {
        // For example, A touches, then B's touch and B's release are both ignored, and A's release
        // frees ownership.
        if (isTrig && gsData == gsView) {
            if (!isTouch) {
                isTrig = false
                gsView = null
                trig(gsData, false)
            }
        } else if (!isTrig) {
            if (isTouch) {
                isTrig = true
                gsView = gsData
                trig(gsData, true)
            }
        }
    }

    /**
     * 结果返回：
     * 1. 之前触摸事件是否被触发
     * 2. 触摸事件已经触发完成
     * @param gsView
     * @param trig
     */
    internal abstract fun trig(gsView: IGsViewData<*>, trig: Boolean)
}
