/*
 * Reacts to a checkbox change by giving the activity's point function value and mask 0x01 to
 * addFunctionAttr or removeFunctionAttr, then saving the returned value.
 */
package com.veldenia.easy.mapedit

import android.widget.CompoundButton

/**
 * Toggles the 0x01 bit of the point function attributes.
 */
class ChargeFunctionCheckListener(private val activity: MapEditActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.pointFunAttr =
            if (isChecked) activity.addFunctionAttr(activity.pointFunAttr, 0x01)
            else activity.removeFunctionAttr(activity.pointFunAttr, 0x01)
    }
}
