/*
 * Kotlin function filter that returns true only for ON_RESUME lifecycle events, false otherwise.
 */
package com.veldenia.commonutillib.ui.view

import androidx.lifecycle.Lifecycle

private object ResumeEventFilter : (Lifecycle.Event)->Boolean{
    override fun invoke(event: Lifecycle.Event): Boolean {
        return event == Lifecycle.Event.ON_RESUME
    }

}
