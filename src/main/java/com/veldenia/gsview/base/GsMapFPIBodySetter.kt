/*
 * RxJava consumer that puts the callback given at construction into each FPIViewData's body, typed
 * as taking a String.
 */
package com.veldenia.gsview.base

import com.veldenia.gsview.data.group.FPIViewData
import io.reactivex.functions.Consumer

internal class GsMapFPIBodySetter<T> (private val body: Function1<*, *>) : Consumer<FPIViewData> {
            override fun accept(fpiViewData: FPIViewData) {
                fpiViewData.body = body as Function1<String, Unit>
            }
        }
