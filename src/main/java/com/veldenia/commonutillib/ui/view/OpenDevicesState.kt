/*
 * Requests the devicesstateactivity action from CleanConfigurationComponentCC, the same component
 * that serves clean configuration, using the caller's context.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import com.billy.cc.core.component.CC

internal object OpenDevicesState : (Context) -> Unit {
    override fun invoke(context: Context) {
        CC.obtainBuilder("CleanConfigurationComponentCC")
            .setContext(context)
            .setActionName("devicesstateactivity")
            .build()
            .call()
    }
}
