package com.veldenia.commonutillib.base

/**
 * 等待的类型参数
 */
object CountDownType {
    /**
     * 导航中
     */
    const val IN_NAVIGATION = 1

    /**
     * 等待呼叫点位
     */
    const val WAITING_ON_CALL_POINT = 2

    /**
     * 工作中
     */
    const val IN_WORKING = 3

    /**
     * 任务上报
     */
    const val WAITING_ON_TASK_REPORT = 4
}
