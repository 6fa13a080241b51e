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
    /**
     * Every task getter reads through taskQueues, which is mutable, so assigning a new queue
     * changes all returned values.
     */
    override fun getTaskId(): String = taskQueues.task_queue_id
    override fun getMapName(): String = taskQueues.map_name
    override fun getTaskName(): String = taskQueues.name
    override fun getTaskLabel(): Int = taskQueues.label
    override fun getTask(): TaskQueues? = taskQueues
    override fun getWorkStatus(): RobotWorkStatus? = robotWorkStatus

}
