/*
 * String constants naming two drop-down events; each value equals its own name.
 */
package com.veldenia.commonutillib.ui.view.dropDownMenu

object DropDownEvent {
    const val volumeChange = "volumeChange"
    const val threeHitsStop = "threeHitsStop"
}
