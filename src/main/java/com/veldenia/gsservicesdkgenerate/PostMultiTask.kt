/*
 * Holds a named multi-task with its id, creation time and task queues.
 */
package com.veldenia.gsservicesdkgenerate

data class PostMultiTask (
    var name: String,
    var id: String,
    var createdAt: String,
    var multiTasks: List<TaskQueue>
)
