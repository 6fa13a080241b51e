/*
 * Immutable snapshot of task progress: global, per-task and per-map completion rates, plus brush
 * and machine widths, the map and path in use, and the current loop count.
 */
package com.veldenia.commonutillib.http

data class ProgressStatusData constructor(
    val finishedTaskCount: Int = 0,
    val allCompleteRate: Int, //全局进度
    val brushWidth: Double,   //刷宽
    val completeRate: Int,    //任务进度
    val graphName: String,    //该任务使用的当前地图
    val isBrushWorking: Boolean, //当前是否正在进行清扫
    val isFollowPath: Boolean,
    val machineWidth: Double,
    val mapName: String,
    val pathName: String,
    val graphCompleteRate: Int,//该地图清扫进度
    val currentLoopCount: Int,//当前执行第几圈
    val taskType: String,
    val taskQueueName: String = "",//清扫队列名称
    val multiTaskName: String? = null//当前清扫任务
){
    /**
     * Uses the current multi-task name when one is set; otherwise it falls back to the queue name,
     * which defaults to empty.
     */
    val taskName: String
        get() = multiTaskName ?: taskQueueName ?: ""
}
