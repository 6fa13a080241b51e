/*
 * Task start kinds; isMulti depends on declaration order, matching MultiTask and CustomMultiTask.
 */
package com.veldenia.easy.autowork

enum class StartTaskType {
    TaskQueue,
    MultiTask,
    CustomMultiTask,
    OnCallTask;

    fun isMulti() = MultiTask.ordinal <= ordinal && CustomMultiTask.ordinal >= ordinal
}
