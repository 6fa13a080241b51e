/*
 * Wraps one TaskQueues value as an entry of a task group's list.
 */
package com.veldenia.gsservicesdkgenerate

data class MultiTaskQueue (
    var taskQueue: TaskQueues
)
