/*
 * Starts every given animator each time the lifecycle resumes and cancels them all when it is
 * destroyed, so animations stop with their owner.
 */
package com.veldenia.easy.activation.robot

import android.animation.Animator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AnimatorObserver(private val animators: List<Animator>) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun startAnimator() {
        animators.forEach { it.start() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun cancelAnimator() {
        animators.forEach { it.cancel() }
    }
}
