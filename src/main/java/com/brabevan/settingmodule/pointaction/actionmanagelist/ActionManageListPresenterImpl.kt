package com.brabevan.settingmodule.pointaction.actionmanagelist

import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.util.getString

/**
 * Label for a device type: 1 and 13 are named, any other code gives an empty string.
 */
fun Int.typeString(): String {
    return when (this) {
        1 -> {
            getString(R.string.set_str_charging_pile)
        }
        13 -> {
            getString(R.string.set_str_workstation)
        }
        else -> {
            ""
        }
    }
}
