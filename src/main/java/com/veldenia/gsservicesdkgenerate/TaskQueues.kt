/*
 * Describes a task queue: its map, loop settings, measured length and areas, and its task list.
 * The secondary constructor leaves the ids blank and the measures at zero. task_queue_type has a
 * private setter, and isStains reads it.
 */
package com.veldenia.gsservicesdkgenerate

data class TaskQueues(
    var loop: Boolean,
    var loop_count: Int,
    var map_id: String,
    var map_name: String,
    var name: String,
    var task_queue_id: String,
    var length: Double,
    var coverage_area: Double,
    var estimate_time: Double,
    var total_area: Double,
    val tasks: MutableList<Task>
) {
    /**
     * A new queue built on this side: the robot fills in the ids and the measures.
     */
    constructor(loop: Boolean, loopCount: Int, mapName: String, taskList: MutableList<Task>, name: String = "") :
            this(loop, loopCount, "", mapName, name, "", 0.0, 0.0, 0.0, 0.0, taskList)

    /**
     * Properties declared in the body are outside the data-class equals, hashCode, copy and
     * toString, so two queues that differ only here compare equal.
     */
    var picture_url: String? = null//地图框选图片url
    var cleaningMode: String? = null
    /**
     * Transient fields are left out when the object is serialized.
     */
    @Transient
    var local_picture_url: String? = null // 本地存储照片的url
    var task_queue_type: Int = 0 // 任务类型：0:框选,1:巡航,2:任务链，3:污染
        private set
    //任务队列的当前选择的下发模式
    var work_mode: TaskCleanModel? = null
    var label: Int = 0
    var additional: Additional? = null
    var task_running_mode: String? = null
    var instance_id: String?=null
    /**
     * Computed on each read, so it always matches task_queue_type.
     */
    val isStains: Boolean get(){
        return task_queue_type==3
    }
}
