package com.veldenia.gsview.kt

/**
 * 保存一些数据的name
 */
object GsViewDataStr {
    /**
     * 拼接的键值对的键
     */
    const val CONNECT_SYMBOL = "&_&"

    /**
     * 地图的键值对名字
     */
    const val MAP_NAME = "MAP_NAME"

    /**
     * 任务队列的键值对名字
     */
    const val TASK_QUEUE_NAME = "TASK_QUEUE_NAME"

    /**
     * 草图图纸的键值对名字
     */
    const val SKETCH_GRAPH_NAME = "SKETCH_GRAPH_NAME"

    /**
     * 草图图纸路径组的键值对名字
     */
    const val SKETCH_GRAPH_PATH_GROUP_NAME = "SKETCH_GRAPH_PATH_GROUP_NAME"

    /**
     * 草图图纸路径的键值对名字
     */
    const val SKETCH_GRAPH_PATH_NAME = "SKETCH_GRAPH_PATH_NAME"

    /**
     * 草图图纸路径补全的键值对名字
     */
    const val PROGRESS_PATH_NAME = "PROGRESS_PATH_NAME"

    /**
     * 草图图纸路径补全的键值对名字
     */
    const val PROGRESS_PATH_TYPE = "PROGRESS_PATH_TYPE"

    /**
     * 草图图纸路径补全的键值对名字
     */
    const val PROGRESS_PATH_INCLUDE_NAME = "PROGRESS_PATH_INCLUDE_NAME"

    /**
     * 是否使用填充算法
     */
    const val UN_FILL_PATH = "UN_FILL_PATH"

    /**
     * 点位
     */
    const val POSITION_NAME = "POSITION_NAME"

    /**
     * 点位类型
     */
    const val POSITION_TYPE = "POSITION_TYPE"

    /**
     * 草图图纸中内嵌的地图信息视图渲染缓存的键值对名字
     */
    const val CENTER_SELECT_VIEW_TEXT = "CENTER_SELECT_VIEW_TEXT"

    /**
     * 真实自动覆盖覆盖路径名称
     */
    const val REAL_TIME_AUTO_COVER_PATH_NAME = "REAL_TIME_AUTO_COVER_PATH_NAME"

    /**
     * 真实自动覆盖覆盖路径名称
     */
    const val REAL_TIME_AUTO_COVER_REPORT_PATH_NAME = "REAL_TIME_AUTO_COVER_REPORT_PATH_NAME"

    /**
     * 跟随建图数据保存名称
     */
    const val RECORD_PATH_NAME = "RECORD_PATH_NAME"
}
