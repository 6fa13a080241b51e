/*
 * Passes a string-keyed map through an RxJava filter only when its "modeButton" entry reads as
 * true.
 */
package com.veldenia.commonutillib.ui.view

import com.veldenia.commonutillib.util.toBooleanOrDefault
import io.reactivex.functions.Predicate

object ModeButtonPredicate : Predicate<Map<String, String>> {
    override fun test(it: Map<String, String>): Boolean {
        return it["modeButton"].toBooleanOrDefault()
    }
}
