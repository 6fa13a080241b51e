/*
 * Extension functions on TaskQueues that turn a queue into step items for VerticalStepView and
 * into a TaskParam. generateStepViewItem first calls isUnfilledTask. If it is true, the queue
 * becomes one fixed step; otherwise the steps come from entries in each task's start_param.
 * convertTaskParam copies queue-level fields and maps every task's start_param values into a
 * ParamDetail.
 */
package com.veldenia.easy

import com.veldenia.commonutillib.util.getString
import com.veldenia.easy.view.VerticalStepView
import com.veldenia.gsservicesdkgenerate.ParamDetail
import com.veldenia.gsservicesdkgenerate.StartParam
import com.veldenia.gsservicesdkgenerate.Task
import com.veldenia.gsservicesdkgenerate.TaskParam
import com.veldenia.gsservicesdkgenerate.TaskQueues

/**
 * Only the first task's name is checked; an empty task list yields null, so the result is false.
 */
fun TaskQueues.isUnfilledTask() = tasks.firstOrNull()?.name == "PlayUnfilledPathTask"
fun TaskQueues.generateStepViewItem(isMulti: Boolean = false): List<VerticalStepView.StepBean> {
    return if (isUnfilledTask()) {
        arrayListOf(
            VerticalStepView.StepBean(
                "", "0%", "", getString(R.string.aw_missed_area_task),
                false, isMulti
            )
        )
    } else {
        // Steps follow task order, and within a task they follow the entry order of start_param; a
        // task with none of the three keys adds nothing.
        var list: List<VerticalStepView.StepBean> = emptyList()
        tasks.forEach {
            // Only path, graph and position entries become steps
            val s = it.start_param.entrySet().filter { t ->
                t.key == "path_name"
                        || t.key == "graph_name"
                        || t.key == "position_name"
            }.map { m ->
                VerticalStepView.StepBean(
                    "", "0%", m.value.asString, getString(
                        if (m.key == "position_name") {
                            R.string.aw_navigation_task
                        } else {
                            R.string.aw_cleaning_task
                        }
                    ), m.key == "position_name",isMulti
                )
            }
            list = list + s
        }
        list
    }
}

fun TaskQueues.convertTaskParam(): TaskParam {
    val list = this.tasks.map {
        // Every task's start_param must hold all five keys with values convertible to these types.
        val length = it.start_param.get("area_length").asInt
        val width = it.start_param.get("area_width").asInt
        val mapName = it.start_param.get("map_name").asString
        val pathName = it.start_param.get("path_name").asString
        val triggerBy = it.start_param.get("trigger_by").asString
        ParamDetail(it.name, StartParam(length, width, mapName, pathName, triggerBy))
    }
    return TaskParam(
        101,
        this.name,
        this.loop_count,
        this@convertTaskParam.work_mode?.id ?: "",
        this.work_mode
    ).also { p ->
        p.taskRunningMode = this.task_running_mode
        p.mapId = this.map_id
        p.mapName = this.map_name
        p.tasks = list.toMutableList()
        p.instanceId = this.instance_id
    }
}
