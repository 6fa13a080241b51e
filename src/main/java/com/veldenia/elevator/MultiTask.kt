/*
 * Named task group with id, creation time and queued tasks; open is JVM-transient and defaults to
 * false.
 */
package com.veldenia.elevator

 data class MultiTask(var name: String, var id: String, var createdAt: String, var multiTasks: List<TaskQueue>,
                                        @Transient var open: Boolean = false)
