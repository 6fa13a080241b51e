/*
 * RxJava mapper that reads the keepBeeping entry of a status map and converts it with
 * toBooleanOrDefault; a missing key passes null.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.functions.Function

object KeepBeepingFlag : Function<Map<String, String>, Boolean> {
    override fun apply(it: Map<String, String>): Boolean {
        return it["keepBeeping"].toBooleanOrDefault()
    }
}
