/*
 * Posts false on the isTaskFinished RxBus event each time it receives a Disposable, which it does
 * not otherwise use.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.rx.RxBus
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object IsTaskFinishedFalseConsumer : Consumer<Disposable> {
    override fun accept(t: Disposable?) {
        RxBus.post("isTaskFinished", false)
    }
}
