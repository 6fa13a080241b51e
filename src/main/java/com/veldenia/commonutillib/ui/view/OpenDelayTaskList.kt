/*
 * Opens DelayTaskListActivity through the DelayTaskComponent CC component, passing the caller's
 * context and calling the built request immediately.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import com.billy.cc.core.component.CC

internal object OpenDelayTaskList : (Context) -> Unit {
    override fun invoke(context: Context) {
        CC.obtainBuilder("DelayTaskComponent")
            .setContext(context)
            .setActionName("DelayTaskListActivity")
            .build()
            .call()
    }

}
