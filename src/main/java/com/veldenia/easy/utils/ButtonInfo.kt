/*
 * Holds a button's key, label, icon, checked flag and enabled flag, along with click, long-click
 * and value-processing lambdas. The setters return the instance so calls can be chained.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.util.toBooleanOrDefault

data class ButtonInfo(
        var key: String,
        var name: String,
        var drawableId: Int,
        var isChecked: Boolean = false,
        var isEnable: Boolean = true,
        var function: (ButtonInfo) -> Unit = {}
) {

    var value = mapOf<String, Any>()
    // The drop-down menu reads the state and the action under these names.
    @set:JvmName("setCheckedState")
    var checked: Boolean by this::isChecked
    val clickListener get() = function
    var longClick: (ButtonInfo) -> Unit = {}

    fun setLongClickListener(function: (ButtonInfo) -> Unit): ButtonInfo {
        this.longClick = function
        return this
    }

    // By default this stores the map and takes isCheckedStatus from it when present, otherwise it
    // keeps the current isChecked; the value's text is converted with toBooleanOrDefault.
    var processValue: (ButtonInfo, Map<String, Any>) -> Unit = { buttonInfo: ButtonInfo, map: Map<String, Any> ->
        buttonInfo.value = map
        buttonInfo.isChecked = (buttonInfo.value["isCheckedStatus"] ?: buttonInfo.isChecked).toString().toBooleanOrDefault()
    }

    fun setValueProcessor(processor: (ButtonInfo, Map<String, Any>) -> Unit): ButtonInfo {
        this.processValue = processor
        return this
    }

    // A disabled button gives 0 whatever its checked flag; an enabled, unchecked button gives 1;
    // an enabled, checked button gives 2.
    fun getLevel(): Int {
        return if (isEnable && !isChecked) {
            1
        } else if (isEnable && isChecked) {
            2
        } else {
            0
        }
    }
}
