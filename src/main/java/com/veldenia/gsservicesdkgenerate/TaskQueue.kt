/*
 * Wraps a single TaskBean under the taskQueue property.
 */
package com.veldenia.gsservicesdkgenerate

data class TaskQueue(
    var taskQueue: TaskBean
)
