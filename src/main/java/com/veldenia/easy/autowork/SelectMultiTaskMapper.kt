/*
 * Returns the multi-task unchanged after removing the sticky selectMultiTask event, so the event
 * is not delivered again to later subscribers.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.gsservicesdkgenerate.MultiTask
import io.reactivex.functions.Function

object SelectMultiTaskMapper : Function<MultiTask, MultiTask> {
    override fun apply(it: MultiTask): MultiTask {
        RxBus.removeStickEvent("selectMultiTask".hashCode())
        return it
    }
}
