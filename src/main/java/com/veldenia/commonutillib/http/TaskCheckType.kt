/*
 * Maps each task-check data type to its lowercase wire string.
 */
package com.veldenia.commonutillib.http

enum class TaskCheckType(val dataTypeName: String) {
    POSITION("position"), TASK_QUEUE("task_queue"), MULTI_TASK("multi_task"), ON_CALL_TASK("on_call_task"),
}
