/*
 * RxJava mapper turning a status map into a pair with wifiStatus first and wifiAvailable second,
 * each parsed by toBooleanOrDefault, so a missing key passes null.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.functions.Function

object WifiStatusMapper : Function<Map<String, String>, Pair<Boolean, Boolean>> {
    override fun apply(it: Map<String, String>): Pair<Boolean, Boolean> {
        return it["wifiStatus"].toBooleanOrDefault() to it["wifiAvailable"].toBooleanOrDefault()
    }
}
