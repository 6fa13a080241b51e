/*
 * Launches the SiteMainActivity action of the Elevator component through the CC component-call
 * builder, using the given context.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import com.billy.cc.core.component.CC

object OpenSiteMain : (Context) -> Unit {
    override operator fun invoke(context: Context) {
        CC.obtainBuilder("Elevator")
                .setContext(context)
                .setActionName("SiteMainActivity")
                .build()
                .call()
    }
}
