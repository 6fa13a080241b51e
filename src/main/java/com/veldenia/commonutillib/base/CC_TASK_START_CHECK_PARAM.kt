package com.veldenia.commonutillib.base

/**
 * 开始任务前的参数检查的BundleKey
 */
object CC_TASK_START_CHECK_PARAM {

    /**
     * 任务类型
     */
    const val OPERATION = "operation"

    /**
     * 下一步路由命名
     */
    const val ON_NEXT_STEP = "onNextStep"

    /**
     * 任务内容，用于传递给TaskRequest
     */
    const val TASK_CONTENT = "taskContent"

    /**
     * 是否检查警告列表
     */
    const val CHECK_WARNING_LIST = "checkWarningList"

    /**
     * 是否显示任务倒计时
     */
    const val SHOW_COUNT_DOWN_DIALOG = "showCountDownDialog"

    /**
     * 上一个任务类型
     */
    const val TASK_TYPE = "taskType"

    /**
     * 是否检查导航时间休眠
     */
    const val CHECK_AUTO_SLEEP = "checkAutoSleep"

    /**
     * 退出点位，需要Serializable
     */
    const val AUTO_EXIT_LOCATION = "autoExitLocation"
}
