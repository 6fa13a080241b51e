/*
 * Launches the cleanConfiguration action of CleanConfigurationComponentCC with the caller's
 * context, building the CC request and calling it at once.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import com.billy.cc.core.component.CC

internal object OpenCleanConfiguration : (Context) -> Unit{
    override fun invoke(context: Context) {
        CC.obtainBuilder("CleanConfigurationComponentCC")
            .setContext(context)
            .setActionName("cleanConfiguration")
            .build()
            .call()
    }

}
