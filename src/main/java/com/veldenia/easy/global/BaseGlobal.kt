/*
 * Contract for app-wide listeners: start begins work, and stop disposes the scope's subscriptions.
 */
package com.veldenia.easy.global

import androidx.annotation.CallSuper
import com.veldenia.commonutillib.rx.DisposeScope

interface BaseGlobal : DisposeScope {

    fun start()

    @CallSuper
    fun stop() {
        dispose()
    }
}
