/*
 * Wraps a single task instance id string.
 */
package com.veldenia.gsservicesdkgenerate

data class TaskInstanceId(
    var instanceId: String
)
