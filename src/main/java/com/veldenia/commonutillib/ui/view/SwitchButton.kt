package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * An on/off switch that can also be set without telling its listener.
 */
class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs) {

    private var listener: OnCheckedChangeListener? = null

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
        super.setOnCheckedChangeListener(listener)
    }

    /**
     * Sets the state (the thumb slides) without calling the listener.
     */
    fun setCheckedNoEvent(checked: Boolean) {
        super.setOnCheckedChangeListener(null)
        isChecked = checked
        super.setOnCheckedChangeListener(listener)
    }

    /** Sets the state at once, with no sliding. */
    fun setCheckedImmediately(checked: Boolean) {
        isChecked = checked
        jumpDrawablesToCurrentState()
    }

    /**
     * Sets the state at once, with no sliding, without calling the listener.
     */
    fun setCheckedImmediatelyNoEvent(checked: Boolean) {
        setCheckedNoEvent(checked)
        jumpDrawablesToCurrentState()
    }
}
