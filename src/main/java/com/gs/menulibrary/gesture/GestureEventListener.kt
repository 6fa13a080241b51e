/*
 * Writes the gesture switch's new state to MMKV under gestureEvent, and notifies no other part of
 * the app.
 */
package com.gs.menulibrary.gesture

import android.widget.CompoundButton
import com.veldenia.commonutillib.util.GsMMKV

internal object GestureEventListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        GsMMKV.mmkv.putBoolean("gestureEvent", isChecked)
    }
}
