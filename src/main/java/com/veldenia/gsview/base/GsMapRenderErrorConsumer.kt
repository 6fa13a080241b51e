/*
 * Consumer that prints a Throwable's stack trace and reports its message to an IMapRenderListener
 * as an error.
 */
package com.veldenia.gsview.base

import com.veldenia.gsview.controlviewlistener.IMapRenderListener
import io.reactivex.functions.Consumer

internal class GsMapRenderErrorConsumer<T>(private val listener: IMapRenderListener) : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                e.printStackTrace()
                // A throwable without a message is reported with a fixed fallback text.
                listener.error(e.message?:"load map failed")
            }
        }
