package com.veldenia.gsdatalib.base

/**
 * Match on value, not name: RUNNING_TASK is sent as STARTED and PAUSE_TASK as PAUSED.
 */
enum class GsRobotRunningStatusType(val value: String) {
    UN_SYNC("UN_SYNC"),//未同步.
    ERROR("ERROR"),//机器走异常流程.
    SCANNING_MAP("SCANNING_MAP"),//建图中.
    SAVING_MAP("SAVING_MAP"),//保存地图中.
    RECORDING_PATH("RECORDING_PATH"),//录制路径中.
    RECORDING_AREA("RECORDING_AREA"),//录制地区中.
    IDLE("IDLE"),//空闲状态, 可执行任务.
    RUNNING_TASK("STARTED"),//任务执行中状态.
    PAUSE_TASK("PAUSED")//任务暂停中状态.
}
