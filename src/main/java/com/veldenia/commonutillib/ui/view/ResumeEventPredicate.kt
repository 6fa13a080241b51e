/*
 * RxJava Predicate that lets through only ON_RESUME lifecycle events and rejects all others.
 */
package com.veldenia.commonutillib.ui.view

import androidx.lifecycle.Lifecycle
import io.reactivex.functions.Predicate

private object ResumeEventPredicate : Predicate<Lifecycle.Event> {
    override fun test(it: Lifecycle.Event): Boolean {
        return it == Lifecycle.Event.ON_RESUME
    }

}
