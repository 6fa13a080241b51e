/*
 * Bundles the map, task, task queue and queue log into one status.
 */
package com.veldenia.gsservicesdkgenerate

data class TaskStatus(
        var map: TaskStatusMap,
        var task: Task,
        var task_queue: TaskQueues,
        var task_queue_status: CurrentTaskQueueLog
)
