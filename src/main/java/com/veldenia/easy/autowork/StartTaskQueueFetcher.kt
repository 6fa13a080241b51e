/*
 * Given a websocket robot status, fetches the robot status from the Api and keeps it only if
 * ExecuteMultiTaskFilter passes. It then returns the multi-task queue whose name and map name
 * match the notice's taskQueueName and mapName.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.http.RobotStatus
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.getMultiTask
import com.veldenia.gsservicesdkgenerate.TaskQueues
import io.reactivex.Observable
import io.reactivex.functions.Function

@Suppress("DuplicatedCode")
object StartTaskQueueFetcher : Function<RobotStatus, Observable<TaskQueues>> {
    override fun apply(wsRobotStatus: RobotStatus): Observable<TaskQueues> {
        return Api.robotStatus().rxData()
            .filter(ExecuteMultiTaskFilter)
            .map {
                val mapID = wsRobotStatus.statusData.getValue("mapName").asString
                val taskQueueName = wsRobotStatus.statusData.getValue("taskQueueName").asString
                // first throws NoSuchElementException when no queue matches, which ends the
                // returned stream with an error.
                it.getMultiTask().multiTaskQueues.first { taskQueue ->
                    taskQueue.taskQueue.name == taskQueueName
                            && taskQueue.taskQueue.map_name == mapID
                }.taskQueue
            }
    }
}
