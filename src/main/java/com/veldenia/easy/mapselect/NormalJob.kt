/*
 * Wraps a live task queue as a NORMAL-type job. The id, map name, name and label are read from
 * taskQueues on every access, so reassigning taskQueues changes them at once.
 */
package com.veldenia.easy.mapselect

import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues

/**
 * 实时运行中的工作
 */
data class NormalJob (
    override val jobStatue: JobStatue,
    var taskQueues: TaskQueues,
    var robotWorkStatus:RobotWorkStatus?=null
) : AbsJob(JobType.NORMAL,jobStatue) {
    override val taskId: String get() = taskQueues.task_queue_id
    override val mapName: String get() = taskQueues.map_name
    override val taskName: String get() = taskQueues.name
    override val taskLabel: Int get() = taskQueues.label
    override val task: TaskQueues? get() = taskQueues
    /**
     * This is null until a work status is assigned, because robotWorkStatus defaults to null.
     */
    override val workStatus: RobotWorkStatus? get() = robotWorkStatus

}
