/*
 * Holds the integer view-type codes for the adapter row kinds; the presenter's adapter registers
 * the parent and child codes.
 */
package com.veldenia.easy.task.more.multi

import kotlin.jvm.JvmField

object ItemType {
    /**
     *  多楼层父级
     */
    @JvmField
    val multiParent = 0

    /**
     * 多楼层子级
     */
    @JvmField
    var multichild = 1

    /**
     * 多楼层 指定任务队列父级
     */
    @JvmField
    val taskQueueParent = 2

    /**
     * 多楼层下指定任务队列子级
     */
    @JvmField
    val taskType = -1


}
