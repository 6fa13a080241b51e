/*
 * RxJava predicate that passes only ON_PAUSE lifecycle events and rejects every other event.
 */
package com.veldenia.commonutillib.ui.view

import androidx.lifecycle.Lifecycle
import io.reactivex.functions.Predicate

private object PauseEventPredicate : Predicate<Lifecycle.Event> {
    override fun test(it: Lifecycle.Event): Boolean {
        return it == Lifecycle.Event.ON_PAUSE
    }

}
