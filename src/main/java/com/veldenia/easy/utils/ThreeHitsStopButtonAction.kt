/*
 * Flips the three-hits-stop setting.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.GsMMKV

internal object ThreeHitsStopButtonAction : (ButtonInfo) -> Unit {
    override fun invoke(info: ButtonInfo) {
        // Stores the inverted state under "threeHitsStop", then broadcasts the same value under
        // the same key.
        GsMMKV.mmkv.putBoolean("threeHitsStop", !info.isChecked)
        RxBus.post("threeHitsStop", !info.isChecked)
    }
}
