/*
 * A checked button stops ramp assist, and an unchecked one opens RampAssistActivity through the
 * Easy component with the current activity as context. The drop-down closes in both cases, after
 * the call or post is issued.
 */
package com.veldenia.easy.utils

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsdatalib.http.Api

//开启/关闭爬坡助手
internal object RampAssistToggle : (ButtonInfo) -> Unit {
    override fun invoke(btn: ButtonInfo) {
        if (btn.isChecked) {
            val localClassName = currentActivity().localClassName
            // Substring match on the local class name: outside RampAssistActivity2 the close goes
            // through the API behind a loading dialog, inside it the screen is told via the bus.
            if (!localClassName.contains("RampAssistActivity2")) {
                Api.closeRampAssist().loadingDialog().commit(CloseRampAssistIgnore)
            } else {
                RxBus.post("closeRamp","")
            }
        } else {
            CC.obtainBuilder("Easy").setContext(currentActivity())
                .setActionName("RampAssistActivity").build()
                .call() }
        DropDownMenuInjector.closeDropDown()
    }
}
