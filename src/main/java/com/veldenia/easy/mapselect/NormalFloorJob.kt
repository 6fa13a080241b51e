package com.veldenia.easy.mapselect

import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues

/**
 * Task id, map, name and label all read the current taskQueues, so reassigning it changes them.
 */
data class NormalFloorJob(
        override val jobStatue: JobStatue,
        var taskQueues: TaskQueues,
        var robotWorkStatus: RobotWorkStatus? = null)
    : AbsJob(AbsJob.JobType.NORMAL_FLOOR, jobStatue) {

    override fun getTaskId(): String {
        return taskQueues.task_queue_id
    }

    override fun getMapName(): String {
        return taskQueues.map_name
    }

    override fun getTaskName(): String {
        return taskQueues.name
    }

    override fun getTaskLabel(): Int {
        return taskQueues.label
    }

    override fun getTask(): TaskQueues? {
        return taskQueues
    }

    /**
     * Null unless a work status was supplied.
     */
    override fun getWorkStatus(): RobotWorkStatus? {
        return robotWorkStatus
    }
}
