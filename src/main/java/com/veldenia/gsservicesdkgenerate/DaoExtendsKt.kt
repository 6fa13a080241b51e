/*
 * Builds a newline-separated display text of the cleaning modes in a task queue log. The entry
 * extension picks a collector by taskType: 0 takes the log's own mode plus each task's work mode,
 * 1 parses tasks as nested logs and collects the same from each, and 4 gives one fixed string
 * resource. Blank and repeated entries are dropped before joining. JvmName keeps the generated
 * class name DaoExtendsKt for Java callers.
 */
@file:JvmName("DaoExtendsKt")

package com.veldenia.gsservicesdkgenerate

import com.veldenia.commonutillib.http.TypeFactory
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.gson
import com.veldenia.gsdatalib.R

fun CurrentTaskQueueLog.getAllCleaningModeShowName(): String {
    val cleanModeList = when(this.taskType){
        0 -> {
            getTaskQueueCleanModesItems(this)
        }
        1 -> {
            getMultiMapCleanModesItems(this)
        }
        4 -> {
            listOf(R.string.cp_tools_dialog_stains_clean.getString())
        }
        else -> listOf("")
    }
    // The set keeps first-seen order while dropping repeats, and the filter removes the blank from
    // the else branch; for example ["A","","B","A"] gives "A\nB".
    return cleanModeList
        .toMutableSet()
        .filter { it.isNotEmpty() }
        .joinToString("\n").removeSuffix("\n")
}

private fun getTaskQueueCleanModesItems(taskQueueLog: CurrentTaskQueueLog): List<String> {
    val cleanMode = getCleanModeItem(taskQueueLog)
    val workModes = getAllWorkModeItems(taskQueueLog)
    return listOf(cleanMode) + workModes
}

private fun getMultiMapCleanModesItems(taskQueueLog: CurrentTaskQueueLog): List<String> = taskQueueLog
    .tasks.toString()
    // tasks is held as JSON text; parse it into a typed list
    .let {
        val type = TypeFactory.creteType(List::class.java, CurrentTaskQueueLog::class.java)
        gson.fromJson<List<CurrentTaskQueueLog>>(it, type)
    }
    .map(::getTaskQueueCleanModesItems)
    .fold(listOf<String>()) {acc, i -> acc+i}

private fun getCleanModeItem(taskQueueLog: CurrentTaskQueueLog): String {
    // Falls back to cleaningMode when workMode or its showName is null.
    return taskQueueLog.workMode?.showName ?: taskQueueLog.cleaningMode
}

private fun getAllWorkModeItems(taskQueueLog: CurrentTaskQueueLog): List<String> = taskQueueLog
    .tasks.toString()
    // tasks is held as JSON text; parse it into a typed list
    .let {
        val type = TypeFactory.creteType(List::class.java, Task::class.java)
        gson.fromJson<List<Task>>(it, type)
    }
    .map(::getModeItem)
    .toList()

private fun getModeItem(task: Task): String {
    return task.work_mode?.showName ?: ""
}
