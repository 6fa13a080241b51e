/*
 * Flips the rear light: an unchecked button opens light 2 in the compensate-light config, a
 * checked one closes it, then sends the config and publishes the new state.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.rx.commit

internal object RearLightToggle : (ButtonInfo) -> Unit {
    override fun invoke(btn: ButtonInfo) {
        DropDownMenuInjector.compensateLightConfig = if (!btn.isChecked) DropDownMenuInjector.setLightOpened(2) else DropDownMenuInjector.setLightClosed(2)
        DropDownMenuInjector.updateCompensateLightStatus().commit(RearLightStatusPublish(btn))
    }
}
