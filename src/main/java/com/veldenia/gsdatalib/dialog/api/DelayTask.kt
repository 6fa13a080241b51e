/*
 * Data record for a timed task, holding its schedule, repeat list, loop count, expiry and
 * notification timestamps, status and identifiers.
 */
package com.veldenia.gsdatalib.dialog.api

import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.TaskCleanModel
import com.veldenia.gsservicesdkgenerate.TaskQueues

data class DelayTask(
    var timedTaskId: String?,
    var startTime: String,
    var taskQueueName: String,
    var mapName: String,
    var repeat: List<Int>,
    var loopCount: Int,
    var expirationTimestamp: Long,
    var notifiedTimestamp: Long,
    var status: String,
    var taskId: String,
    var taskType: Int = 0,
    var workMode: TaskCleanModel?
) {
    /**
     * These are declared outside the constructor, so the generated equals, hashCode, copy and
     * toString ignore these two fields.
     */
    var taskQueue: TaskQueues? = null
    var multiQueue: MultiTask? = null
}
