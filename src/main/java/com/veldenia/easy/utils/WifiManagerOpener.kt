/*
 * Opens the WifiMangerActivity action of the NetworkManger component through CC, using the current
 * activity as context, whatever the button's state.
 */
package com.veldenia.easy.utils

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.util.currentActivity

internal object WifiManagerOpener : (ButtonInfo) -> Unit {
    override fun invoke(btn: ButtonInfo) {
        CC.obtainBuilder("NetworkManger").setContext(currentActivity())
            .setActionName("WifiMangerActivity").build().call()
    }
}
