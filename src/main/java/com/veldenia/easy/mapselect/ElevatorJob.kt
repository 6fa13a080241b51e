/*
 * Wraps a MultiTask that holds several map task queues as an elevator job. It prefers the queue
 * whose map name matches GsSDK.currentMapName and falls back to the first queue otherwise.
 */
package com.veldenia.easy.mapselect

import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.TaskQueues

data class ElevatorJob(
    override val jobStatue: JobStatue,
    val multiTask: MultiTask,
    var robotWorkStatus: RobotWorkStatus? = null
) : AbsJob(JobType.ELEVATOR, jobStatue) {

    override val task: TaskQueues?
        get() {
            // The search runs on every read, so the result follows GsSDK.currentMapName as it
            // changes.
            val taskQueue =
                multiTask.multiTaskQueues.find { it.taskQueue.map_name == GsSDK.currentMapName }
            if (taskQueue?.taskQueue != null) {
                return taskQueue.taskQueue
            }
            // Returns null when multiTaskQueues is empty.
            return multiTask.multiTaskQueues.firstOrNull()?.taskQueue
        }

    override val taskId: String
        get() = multiTask.id
    override val mapName: String
        get() {
            val taskQueue =
                multiTask.multiTaskQueues.find { it.taskQueue.map_name == GsSDK.currentMapName }
            val currentMapName = taskQueue?.taskQueue?.map_name
            if (currentMapName != null) {
                return currentMapName
            }
            // Unlike task, first() throws NoSuchElementException when multiTaskQueues is empty.
            return multiTask.multiTaskQueues.first().taskQueue.map_name
        }

    override val taskName: String
        get() = multiTask.name
    override val taskLabel: Int
        get() = multiTask.label

    /**
     * Reads robotWorkStatus, a var that may be reassigned after construction.
     */
    override val workStatus: RobotWorkStatus?
        get() = robotWorkStatus

}
