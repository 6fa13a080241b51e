/*
 * String identifiers for task-queue task types; every value is a PascalCase name ending in "Task",
 * but a constant's name does not always spell out its value.
 */
package com.veldenia.gsview.kt

/**
 * 描述：任务队列的任务类型对应类
 */
object TaskQueueTaskType {
    const val PLAY_TEMP_INSPECT_TASK = "PlayTempInspectTask" //临时巡检
    const val PLAYOFFLINETASK = "PlayOfflinePathTask" //离线任务
    /**
     * The RECORD_ constants carry "Play…" values, and UNFINISH_PATH_TASK and
     * REAL_TIME_AUTO_COVER_TASK map to "PlayUnfilledPathTask" and "PlayDynamicPathTask".
     */
    const val RECORD_PATH_TASK = "PlayPathTask" //播放路线
    const val RECORD_AREA_PATH_TASK = "PlayAreaPathTask" //播放(区域)路线
    const val STAINS_POINT_TASK = "PlayOilPointTask" //油污快扫
    const val PLAY_OIL_PATH_TASK = "PlayOilPathTask" //油污规划
    const val PLAYINSPECTIONPATHTASK = "PlayInspectPathTask" //播放巡检路线
    const val NAVIGATION_TASK = "NavigationTask"  //导航置顶点
    const val UNFINISH_PATH_TASK = "PlayUnfilledPathTask" //未完成路线
    const val SKETCH_PATH_TASK = "PlayGraphPathTask" //随意画
    const val SKETCH_GRAPH_PATH_GROUP_TASK = "PlayGraphPathGroupTask" //随意画路径组
    const val REAL_TIME_AUTO_COVER_TASK = "PlayDynamicPathTask" //实时自动覆盖
}
