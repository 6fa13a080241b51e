/*
 * Flips the screen orientation through ScreenOrientationManager whenever the button is pressed.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.util.ScreenOrientationManager

internal object SwitchOrientationButtonAction : (ButtonInfo) -> Unit {
    override fun invoke(info: ButtonInfo) {
        ScreenOrientationManager.switchScreenOrientation()
    }
}
