/*
 * Represents a normal floor job by wrapping a TaskQueues record: taskId, mapName, taskName,
 * taskLabel and task all read through to the mutable taskQueues, so assigning a new value updates
 * all of them together. workStatus exposes the optional robotWorkStatus, which is null unless it
 * is supplied.
 */
package com.veldenia.easy.mapselect

import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues

data class NormalFloorJob(
        override val jobStatue: JobStatue,
        var taskQueues: TaskQueues,
        var robotWorkStatus: RobotWorkStatus? = null)
    : AbsJob(JobType.NORMAL_FLOOR, jobStatue) {

    override val taskId: String get() {
        return taskQueues.task_queue_id
    }

    override val mapName: String get() {
        return taskQueues.map_name
    }

    override val taskName: String get() {
        return taskQueues.name
    }

    override val taskLabel: Int get() {
        return taskQueues.label
    }

    override val task: TaskQueues? get() {
        return taskQueues
    }

    override val workStatus: RobotWorkStatus? get() {
        return robotWorkStatus
    }
}
