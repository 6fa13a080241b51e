/*
 * Opens DataManageActivity through the DataManagerComponent CC component, using the context passed
 * in and calling the request right away.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import com.billy.cc.core.component.CC

internal object OpenDataManage : (Context) -> Unit {
    override fun invoke(context: Context) {
        CC.obtainBuilder("DataManagerComponent")
            .setContext(context)
            .setActionName("DataManageActivity")
            .build()
            .call()
    }

}
