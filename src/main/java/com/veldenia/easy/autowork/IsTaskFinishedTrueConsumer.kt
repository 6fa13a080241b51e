/*
 * Posts true on the isTaskFinished RxBus event for any item and ignores the item itself.
 */
package com.veldenia.easy.autowork

import com.veldenia.commonutillib.rx.RxBus
import io.reactivex.functions.Consumer

object IsTaskFinishedTrueConsumer : Consumer<Any> {
    override fun accept(t: Any?) {
        RxBus.post("isTaskFinished", true)
    }
}
