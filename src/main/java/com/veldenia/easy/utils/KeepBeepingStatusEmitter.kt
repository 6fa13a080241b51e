/*
 * Publishes a switch change on the injector's subject as a keepBeeping event whose map holds the
 * state as text true or false.
 */
package com.veldenia.easy.utils

object KeepBeepingStatusEmitter : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        DropDownMenuInjector.subject.onNext("keepBeeping" to mapOf("isCheckedStatus" to "$isChecked"))
    }
}
