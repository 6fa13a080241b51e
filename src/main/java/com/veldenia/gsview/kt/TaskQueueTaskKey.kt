/*
 * Constant snake_case key names for task-queue task parameters, each value the literal key text.
 */
package com.veldenia.gsview.kt

/**
 * 描述：任务队列的任务参数名称对应类
 */
object TaskQueueTaskKey {
    const val MAP_NAME = "map_name"
    const val PATH_NAME = "path_name"
    const val POSITION_NAME = "position_name"
    const val GRAPH_NAME = "graph_name"
    const val GRAPH_PATH_NAME = "graph_path_name"
    const val GRAPH_PATH_GROUP_NAME = "graph_path_group_name"
}
