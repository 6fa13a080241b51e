/*
 * Calls the showTaskReportList action of MenuComponentCC with the given context, building and
 * calling the CC request in one chain.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import com.billy.cc.core.component.CC

internal object OpenTaskReportList : (Context) -> Unit{
        override fun invoke(context: Context) {
            CC.obtainBuilder("MenuComponentCC").setContext(context)
                .setActionName("showTaskReportList")
                .build().call()
        }

}
