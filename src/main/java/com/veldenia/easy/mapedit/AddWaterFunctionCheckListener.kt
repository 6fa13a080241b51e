/*
 * Reacts to a checkbox change by passing the activity's current point function value and the 0x02
 * mask to its add or remove helper, then storing the result.
 */
package com.veldenia.easy.mapedit

import android.widget.CompoundButton

/**
 * Toggles the 0x02 bit of the point function attributes.
 */
class AddWaterFunctionCheckListener(private val activity: MapEditActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.pointFunAttr =
            if (isChecked) activity.addFunctionAttr(activity.pointFunAttr, 0x02)
            else activity.removeFunctionAttr(activity.pointFunAttr, 0x02)
    }
}
