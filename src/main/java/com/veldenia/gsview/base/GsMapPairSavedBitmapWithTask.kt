/*
 * Pairs each string emitted after a task bitmap is saved with the TaskQueues given at
 * construction, matching the cached branch's output.
 */
package com.veldenia.gsview.base

import com.veldenia.gsservicesdkgenerate.TaskQueues
import io.reactivex.functions.Function

internal class GsMapPairSavedBitmapWithTask(private val tasks: TaskQueues) :Function<String,Pair<TaskQueues, String>>{
                            override fun apply(it: String): Pair<TaskQueues, String> {
                                return  tasks to it
                            }
                        }
