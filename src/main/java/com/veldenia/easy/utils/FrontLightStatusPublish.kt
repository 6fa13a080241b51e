/*
 * When the light update emits, publishes "frontLight" with the inverse of the button's current
 * checked state on the drop-down subject.
 */
package com.veldenia.easy.utils

internal class FrontLightStatusPublish(private val btn: ButtonInfo) : (String) -> Unit {
    override fun invoke(it: String) {
        DropDownMenuInjector.subject.onNext("frontLight" to mapOf("isCheckedStatus" to (!btn.isChecked).toString()))
    }
}
