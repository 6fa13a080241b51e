package com.veldenia.commonutillib.ui.view

import androidx.lifecycle.Lifecycle

/**
 * Same test as ResumeEventPredicate, but as a Kotlin function type for lambda-style APIs.
 */
private object ResumeEventFilter : (Lifecycle.Event)->Boolean{
    override fun invoke(p1: Lifecycle.Event): Boolean {
        return p1 == Lifecycle.Event.ON_RESUME
    }

}
