/*
 * Builds one-task TaskQueues from saved positions, recorded paths, guide graphs, coverage areas
 * and unfilled path lists, and reads typed values out of RobotWorkStatus and RecommendTask. Each
 * builder puts the map name and item name into a JsonObject and wraps it in one Task whose type
 * string picks the robot action. It then returns a queue holding that task plus the caller's loop
 * settings. The status readers look up statusData by key, often converting JSON to beans through a
 * toJson/toBean round trip, and getStatus depends on the elevator check.
 */
package com.veldenia.gsdatalib.util

import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsservicesdkgenerate.GraphPathData
import com.veldenia.gsservicesdkgenerate.GridPosition
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.MultiTaskQueue
import com.veldenia.gsservicesdkgenerate.OfflineAutoCover
import com.veldenia.gsservicesdkgenerate.Paths
import com.veldenia.gsservicesdkgenerate.PositionList
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover
import com.veldenia.gsservicesdkgenerate.RecommendTask
import com.veldenia.gsservicesdkgenerate.RecordPathList
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.veldenia.gsservicesdkgenerate.Task
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.veldenia.gsservicesdkgenerate.UnfilledPath
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 *   类的功能描述: 数据转换
 */

//定位点转任务
fun PositionList.toTaskQueue(isLoop: Boolean = false, loopCount: Int = 1): TaskQueues {
    val param = JsonObject().apply {
        addProperty("map_name", mapName)
        addProperty("position_name", name)
    }
    val task = Task("NavigationTask", param)
    return TaskQueues(isLoop, loopCount = loopCount, mapName = mapName, taskList = mutableListOf(task))
}

//录制路径转任务
fun RecordPathList.toTaskQueue(isLoop: Boolean = false, loopCount: Int = 1): TaskQueues {
    val params = JsonObject().apply {
        addProperty("map_name", mapName)
        addProperty("path_name", name)
    }
    // A type of 1 selects the area path task; any other value, 0 included, plays the path as a
    // plain recorded path.
    val type = if (this.type == 1) "PlayAreaPathTask" else "PlayPathTask"
    val task = Task(type, params)
    return TaskQueues(isLoop, loopCount = loopCount, mapName= mapName, taskList = mutableListOf(task))
}

//引导路径转任务
fun GraphPathData.toTaskQueue(isLoop: Boolean = false, loopCount: Int = 1): TaskQueues {
    val params = JsonObject().apply {
        addProperty("map_name", mapName)
        addProperty("graph_name", name)
        // Only the first entry of paths is used, so an empty list throws, and the entry must be a
        // Paths or the cast fails.
        addProperty("graph_path_name", (paths[0] as Paths).name)
    }
    val task = Task(type = "PlayGraphPathTask", params = params)
    return TaskQueues(isLoop, loopCount = loopCount,mapName = mapName, taskList = mutableListOf(task))
}

//引导组转任务
fun GraphPathData.toGroupTaskQueue(isLoop: Boolean = false, loopCount: Int = 1): TaskQueues {
    val params = JsonObject().apply {
        addProperty("map_name", mapName)
        addProperty("graph_name", name)
        // This is the same lookup as toTaskQueue, but the first path's name is sent under the
        // group key with the group task type.
        addProperty("graph_path_group_name", (paths[0] as Paths).name)
    }
    val task = Task(type = "PlayGraphPathGroupTask", params = params)
    return TaskQueues(isLoop, loopCount = loopCount,mapName = mapName, taskList = mutableListOf(task))
}

fun RealTimeAutoCover.toGroupTaskQueue(isLoop: Boolean = false, loopCount: Int = 1): TaskQueues {
    val params = JsonObject().apply {
        addProperty("map_name", mapName)
        addProperty("path_name", this@toGroupTaskQueue.name)
    }
    val task = Task(type = "PlayInspectPathTask", params = params)
    // Unlike the position and path builders, the queue gets a name, e.g. a cover named "A1" yields
    // "execute_task_A1".
    return TaskQueues(isLoop, loopCount = loopCount,mapName = mapName, taskList = mutableListOf(task),  name = "execute_task_${this@toGroupTaskQueue.name}")
}

fun OfflineAutoCover.toGroupTaskQueue(isLoop: Boolean = false, loopCount: Int = 1): TaskQueues {
    val params = JsonObject().apply {
        addProperty("map_name", mapName)
        addProperty("path_name", this@toGroupTaskQueue.name)
    }
    val task = Task(type = "PlayOfflinePathTask", params = params)
    return TaskQueues(isLoop, loopCount = loopCount,mapName = mapName, taskList = mutableListOf(task),  name = "execute_task_${this@toGroupTaskQueue.name}")
}

fun OfflineAutoCover.toRealTimeCover(): RealTimeAutoCover {
    // The offline cover supplies no key point, so it is set to grid (0, 0); name, map and shape
    // fields are copied over.
    return RealTimeAutoCover(name = this.name, mapName = this.mapName, keyPoint = GridPosition(0, 0), drawType = this.drawType, rectangleAngle = this.rectangleAngle, areaPoints = this.areaPoints)
}

fun Iterable<UnfilledPath>.toTaskQueue(isLoop: Boolean=false, loopCount: Int= 1,mapName:String,taskTypeStr:String): TaskQueues {
    // The list is serialized and parsed back as a JsonArray so it is attached under unfilled_paths
    // as a JSON array, not as a string.
    val unfilledPaths = this.toJson().toBean(JsonArray::class.java);
    val params=JsonObject().apply {
        addProperty("map_name",mapName)
        add("unfilled_paths",unfilledPaths)
    }
    // Here the caller chooses the task type string.
    val task= Task(type = taskTypeStr, params = params)
    return TaskQueues(isLoop,loopCount, mapName = mapName, taskList = mutableListOf(task))
}




//获取地图名字
fun RobotWorkStatus.getMapName(): String? {
    // Returns null when robotStatus or its map is absent.
    return robotStatus?.map?.name
}

fun RobotWorkStatus.isExecuteTask(): Boolean {
    return isExecuteMultiTask()||isExecuteTaskQueue()
}

fun RobotWorkStatus.isExecuteTaskQueue(): Boolean {
    return robotStatus.workType == "EXECUTE_TASK"
}

fun RobotWorkStatus.isExecuteMultiTask(): Boolean {
    return robotStatus.workType == "EXECUTE_MULTI_TASK"
}

fun RobotWorkStatus.getInstanceId(): String {
    // Returns an empty string when statusData has no instanceId.
    return statusData.getAsJsonPrimitive("instanceId")?.asString ?: ""
}

fun RobotWorkStatus.isIdle(): Boolean {
    return robotStatus.workType == "IDLE"
}
fun RobotWorkStatus.isExecuteElevator():Boolean{
    if(isExecuteMultiTask()){
        // This is checked only during a multi-task, so a plain task queue never counts as an
        // elevator action.
        return getCurrentMultiTask()["type"]?.asString=="ElevatorAction"
    }
    return false
}
/**
 * Each segment is parsed into a TaskSegment; a missing taskSegments key makes this throw.
 */
fun RobotWorkStatus.getTaskSegments(): List<TaskSegment> = statusData.getAsJsonArray("taskSegments").map {
    it.toJson().toBean(TaskSegment::class.java)
}.toMutableList()

/**
 * A missing finished_task_count key makes this throw.
 */
fun RobotWorkStatus.getFinished_task_count() =statusData.getAsJsonPrimitive("finished_task_count").asInt

/**
 * During an elevator action the result is always "STARTED"; otherwise the status field is
 * returned, e.g. "PAUSED", or "STARTED" when that field is absent.
 */
fun RobotWorkStatus.getStatus() = if(!isExecuteElevator()) statusData["status"]?.asString?:"STARTED" else "STARTED"

fun RobotWorkStatus.getCurrentTask() = statusData.getAsJsonObject("task").toJson().toBean(Task::class.java)

fun RobotWorkStatus.getTaskQueue() = statusData.getAsJsonObject("taskQueue").toJson().toBean(TaskQueues::class.java)

fun RobotWorkStatus.getMultiTask() = statusData.getAsJsonObject("multiTask").toJson().toBean(MultiTask::class.java)

fun RobotWorkStatus.getCurrentMultiTask() = statusData.getAsJsonObject("currentMultiTask")


//计划任务
val RecommendTask.isSingleTask get() = label == 1
/**
 * For a single task (label 1), taskInfo is parsed as one TaskQueues.
 */
fun RecommendTask.getTaskQueues()= taskInfo.toJson().toBean(TaskQueues::class.java)
val RecommendTask.isMultiTask get() = label == 2
/**
 * For a multi-task (label 2), taskInfo is parsed as a list of MultiTaskQueue. The result carries
 * this recommend task's name, id and label.
 */
fun RecommendTask.getMultiTask()= MultiTask(name=taskName, id=id, multiTaskQueues=gson.fromJson<List<MultiTaskQueue>>(taskInfo.toJson(),
        TypeFactory.creteType(List::class.java, MultiTaskQueue::class.java)).toMutableList()).apply { label=this@getMultiTask.label }
