/*
 * Flips the front light: an unchecked button opens light 1 in the compensate-light config, a
 * checked one closes it, then sends the config and publishes the new state.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.rx.commit

internal object FrontLightToggle : (ButtonInfo) -> Unit {
    override fun invoke(btn: ButtonInfo) {
        DropDownMenuInjector.compensateLightConfig = if (!btn.isChecked) DropDownMenuInjector.setLightOpened(1) else DropDownMenuInjector.setLightClosed(1)
        DropDownMenuInjector.updateCompensateLightStatus().commit(FrontLightStatusPublish(btn))
    }
}
