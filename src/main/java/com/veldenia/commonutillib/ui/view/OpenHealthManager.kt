/*
 * Opens HealthMangerActivity through the HealthMonitoring CC component. The context argument is
 * ignored, and the application object from GsAPP.get() is passed instead.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsAPP

internal object OpenHealthManager : (Context) -> Unit {
    override fun invoke(context: Context) {
        CC.obtainBuilder("HealthMonitoring")
            .setContext(GsAPP.get())
            .setActionName("HealthMangerActivity")
            .build()
            .call()
    }

}
