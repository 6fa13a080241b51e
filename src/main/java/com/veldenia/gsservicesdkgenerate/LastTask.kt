/*
 * Groups a named task queue with its map, identifiers, loop settings and ordered list of tasks.
 */
package com.veldenia.gsservicesdkgenerate

data class LastTask(
    var loop: Boolean,
    var loop_count: Int,
    var map_id: String,
    var map_name: String,
    var name: String,
    var task_queue_id: String,
    val tasks: List<IdTask>

)
