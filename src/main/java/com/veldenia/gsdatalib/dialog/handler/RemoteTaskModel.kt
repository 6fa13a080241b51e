/*
 * Holds the remote task that was last received, in a map keyed by the companion constants.
 * initTaskInfo() parses the JSON as MultiTask when a multiTasks key is present and as TaskQueues
 * otherwise. It copies the name, loop count and cleaning mode into the map, and the read-only
 * properties expose them as strings. cleanTaskInfo() restores the same defaults the map starts
 * with.
 */
package com.veldenia.gsdatalib.dialog.handler

import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.R
import com.veldenia.gsservicesdkgenerate.MultiTask
import com.veldenia.gsservicesdkgenerate.TaskQueues
import com.google.gson.JsonElement

class RemoteTaskModel {

    enum class LaunchMode {
        IDLE, START, RESUME
    }

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        const val TASK_MULTI_FLAG = "multiTasks"
        const val TASK_CONTENT = "task_content"
        const val TASK_NAME = "task_name"
        const val TASK_lOOK_COUNT = "task_loop_count"
        const val TASK_CLEANING_MODEL = "task_cleaning_model"
        const val TASK_LAUNCH_MODE = "task_launch_mode"
    }

    /**
     * These defaults must match cleanTaskInfo(): no content, empty name, loop count "1", empty
     * cleaning mode, launch mode IDLE.
     */
    private val taskInfo = mutableMapOf<String, Any?>(
        TASK_CONTENT to null,
        TASK_NAME to "",
        TASK_lOOK_COUNT to "1",
        TASK_CLEANING_MODEL to "",
        TASK_LAUNCH_MODE to LaunchMode.IDLE
    )

    fun initTaskInfo(data: JsonElement, launch: LaunchMode) {
        taskInfo[TASK_LAUNCH_MODE] = launch
        // Gson's asJsonObject throws if data is not a JSON object, so a primitive or array fails
        // here before any field is updated.
        if (data.asJsonObject.has(TASK_MULTI_FLAG)) {
            data.toJson().toBean(MultiTask::class.java).let {
                taskInfo[TASK_CONTENT] = it
                taskInfo[TASK_NAME] = it.name
                taskInfo[TASK_lOOK_COUNT] = it.loop_count.toString()
                // MultiTask supplies no cleaning mode, so the field is blanked rather than left
                // over from an earlier task.
                taskInfo[TASK_CLEANING_MODEL] = ""
            }
        } else {
            data.toJson().toBean(TaskQueues::class.java).let {
                taskInfo[TASK_CONTENT] = it
                taskInfo[TASK_NAME] = it.name
                taskInfo[TASK_lOOK_COUNT] = it.loop_count.toString()
                // A null cleaningMode is stored as an empty string, so taskCleanModel never
                // returns the word "null".
                taskInfo[TASK_CLEANING_MODEL] = it.cleaningMode ?: ""
            }
        }
    }

    val taskContent: Any?
        get() = taskInfo[TASK_CONTENT]

    val taskName: String
        get() = taskInfo[TASK_NAME]?.toString() ?: ""

    val taskLoopCount: String
        get() {
            val count = taskInfo[TASK_lOOK_COUNT]?.toString() ?: "1"
            // A stored count of "0" is shown as the dl_looper_max string resource, and any other
            // value passes through unchanged, e.g. loop_count 3 gives "3".
            return if (count == "0") getString(R.string.dl_looper_max) else count
        }

    val taskCleanModel: String
        get() = taskInfo[TASK_CLEANING_MODEL]?.toString() ?: ""

    val launchMode: Any?
        get() = taskInfo[TASK_LAUNCH_MODE]

    fun cleanTaskInfo() {
        this.taskInfo[TASK_CONTENT] = null
        this.taskInfo[TASK_NAME] = ""
        this.taskInfo[TASK_lOOK_COUNT] = "1"
        this.taskInfo[TASK_CLEANING_MODEL] = ""
        this.taskInfo[TASK_LAUNCH_MODE] = LaunchMode.IDLE
    }

}
