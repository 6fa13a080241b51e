/*
 * Pairs each string from the cached task-bitmap lookup with the TaskQueues given at construction,
 * as GsMapTaskQueueToBitmap uses it.
 */
package com.veldenia.gsview.base

import com.veldenia.gsservicesdkgenerate.TaskQueues
import io.reactivex.functions.Function

internal class GsMapPairCachedBitmapWithTask(private val tasks: TaskQueues) : Function<String, Pair<TaskQueues, String>> {
                        override fun apply(it: String): Pair<TaskQueues, String> {
                            return tasks to it
                        }
                    }
