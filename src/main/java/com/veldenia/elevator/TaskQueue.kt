/*
 * Wraps a single TaskBean, so each MultiTask list entry holds exactly one task.
 */
package com.veldenia.elevator

data class TaskQueue(var taskQueue: TaskBean)
