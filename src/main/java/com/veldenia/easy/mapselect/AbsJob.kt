/*
 * Defines the common shape of a job: a fixed type and status, plus task identity, map, label and
 * optional queue.
 */
package com.veldenia.easy.mapselect

import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues

/**
 * jobType is fixed by each subclass's constructor call; ElevatorJob passes ELEVATOR.
 */
abstract class AbsJob(
    val jobType: JobType,
    /**
     * 任务状态
     */
    open val jobStatue: JobStatue
) {
    abstract val taskId: String
    abstract val mapName: String
    abstract val taskName: String
    abstract val taskLabel: Int
    abstract val workStatus: RobotWorkStatus?
    abstract val task: TaskQueues?
}
