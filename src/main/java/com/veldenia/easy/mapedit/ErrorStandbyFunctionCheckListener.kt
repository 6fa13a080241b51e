/*
 * Reacts to a checkbox change by giving the current point function value and mask 0x10000 to the
 * activity's add or remove helper, then writing the result back.
 */
package com.veldenia.easy.mapedit

import android.widget.CompoundButton

/**
 * Toggles the 0x10000 bit of the point function attributes.
 */
class ErrorStandbyFunctionCheckListener(private val activity: MapEditActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.pointFunAttr =
            if (isChecked) activity.addFunctionAttr(activity.pointFunAttr, 0x10000)
            else activity.removeFunctionAttr(activity.pointFunAttr, 0x10000)
    }
}
