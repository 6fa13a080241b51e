/*
 * Opens the brush-change screen through a CC component call, with the current activity as its
 * context.
 */
package com.veldenia.easy.utils

import android.content.Context
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity

internal object ChangeBrushButtonAction : (ButtonInfo) -> Unit {
    override fun invoke(info: ButtonInfo) {
        CC.obtainBuilder("Easy")
            .setContext(currentActivity() as Context)
            .setActionName("ChangeBrushActivity")
            .build()
            .call()
    }
}
