/*
 * Ties TipsTirgger to a lifecycle: ON_CREATE calls start, ON_DESTROY calls dispose, and all other
 * events are ignored.
 */
package com.veldenia.commonutillib.ui.view

import androidx.lifecycle.Lifecycle
import com.veldenia.commonutillib.service.TipsTirgger

internal object TipsTriggerLifecycleListener : (Lifecycle.Event) -> Unit {
    override fun invoke(it: Lifecycle.Event) {
        if (it == Lifecycle.Event.ON_CREATE)
            TipsTirgger.start()
        if (it == Lifecycle.Event.ON_DESTROY)
            TipsTirgger.dispose()
    }

}
