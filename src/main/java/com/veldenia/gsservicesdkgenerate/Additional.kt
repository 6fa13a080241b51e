package com.veldenia.gsservicesdkgenerate

/**
 * Every counter defaults to zero, so the no-argument constructor gives an all-zero state for both
 * multi-loop and single-queue tracking.
 */
data class Additional(
    //多次循环 的总次数
    var multiTaskListCount: Int = 0,
    //多次循环 当前执行列表索引
    var multiTaskListIndex: Int = 0,
    //多次循环 的任务的循环次数
    var multiTaskLoopCount: Int = 0,
//    多次循环 － 正在执行的这次列表，正在执行的任务列表索引
    var multiTaskLoopIndex: Int = 0,
    //    单次相关
//    单次列表 的总次数(单次执行可能 会有单次循环参数，用列表代替)
    var taskQueueListCount: Int = 0,
//    单次列表 当前执行列表索引
    var taskQueueListIndex: Int = 0,
//    单次列表 的任务的循环次数
    var taskQueueLoopCount: Int = 0,
    //    单次列表 － 正在执行的这次列表，正在执行的任务列表索引
    var taskQueueLoopIndex: Int = 0
)
