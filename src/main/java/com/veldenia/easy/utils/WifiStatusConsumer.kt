/*
 * Publishes the wifi state: the first value is the checked state and the second is whether the
 * button is enabled.
 */
package com.veldenia.easy.utils

object WifiStatusConsumer : (Pair<Boolean, Boolean>) -> Unit {
    override fun invoke(wifiStatus: Pair<Boolean, Boolean>) {
        DropDownMenuInjector.subject
                .onNext("wifi" to mapOf("isCheckedStatus" to wifiStatus.first, "isEnable" to wifiStatus.second))
    }

}
