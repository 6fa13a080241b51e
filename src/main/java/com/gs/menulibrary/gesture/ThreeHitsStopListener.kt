/*
 * Saves the three-hits-stop switch state to MMKV, then posts it on RxBus so subscribers such as
 * the gesture screen can update.
 */
package com.gs.menulibrary.gesture

import android.widget.CompoundButton
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.GsMMKV

internal object ThreeHitsStopListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        GsMMKV.mmkv.putBoolean("threeHitsStop", isChecked)
        RxBus.post("threeHitsStop", isChecked)
    }
}
