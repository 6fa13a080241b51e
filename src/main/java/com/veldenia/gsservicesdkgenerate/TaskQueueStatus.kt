/*
 * Pairs an untyped key-value map with task and task-queue strings.
 */
package com.veldenia.gsservicesdkgenerate

data class TaskQueueStatus(
    var map: kotlin.collections.Map<*, *>,
    var task: String,
    var task_queue: String
)
