/*
 * Holds a payload together with a checked flag that Android's Checkable interface reads and flips.
 */
package com.veldenia.commonutillib.util

import android.widget.Checkable

/**
 * checked is a constructor property, so toggling it changes equals and hashCode.
 */
data class CheckableBean<T> (private var checked: Boolean, var data: T) : Checkable {
    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        checked = !checked
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
    }
}
