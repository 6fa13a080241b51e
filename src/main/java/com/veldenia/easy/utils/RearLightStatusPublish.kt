/*
 * When the light update emits, publishes "rearLight" with the inverse of the button's current
 * checked state on the drop-down subject.
 */
package com.veldenia.easy.utils

internal class RearLightStatusPublish(private val btn: ButtonInfo) : (String) -> Unit {
    override fun invoke(it: String) {
        DropDownMenuInjector.subject.onNext("rearLight" to mapOf("isCheckedStatus" to (!btn.isChecked).toString()))
    }

}
