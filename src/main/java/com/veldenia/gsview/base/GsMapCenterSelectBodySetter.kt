/*
 * RxJava consumer that stores the callback given at construction as the body of each
 * CenterSelectViewData it receives.
 */
package com.veldenia.gsview.base

import com.veldenia.gsview.data.group.CenterSelectViewData
import io.reactivex.functions.Consumer

internal class GsMapCenterSelectBodySetter<T> (private val body: Function1<*, *>) : Consumer<CenterSelectViewData> {
            override fun accept(centerSelectViewData: CenterSelectViewData) {
                // The callback is stored as taking a String, unchecked at this point.
                centerSelectViewData.body = body as Function1<String, Unit>

            }
        }
