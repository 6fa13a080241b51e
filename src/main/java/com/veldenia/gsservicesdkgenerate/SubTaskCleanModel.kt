/*
 * Holds one recommended TaskCleanModel and a mutable list of available ones, both null by default
 * so it can be built with no arguments.
 */
package com.veldenia.gsservicesdkgenerate

data class SubTaskCleanModel(
    var recommendedWorkMode: TaskCleanModel? = null,
    var availableWorkModes: MutableList<TaskCleanModel>? = null,
)
