/*
 * Copies a status map onto a button: it is checked only when both isCheckedStatus and isEnable
 * parse as true, and isEnable alone sets enablement.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.util.toBooleanOrDefault

internal object ButtonStateUpdater:(ButtonInfo, Map<String, Any>) -> Unit {
    override fun invoke(btn: ButtonInfo, result: Map<String, Any>) {
        btn.isChecked = result["isCheckedStatus"].toString().toBooleanOrDefault() && result["isEnable"].toString().toBooleanOrDefault()
        btn.isEnable = result["isEnable"].toString().toBooleanOrDefault()
    }
}
