/*
 * Radio group that remembers its check listener so it can detach it briefly, letting code check a
 * button or restore saved state without the listener firing.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.RadioGroup

import androidx.annotation.IdRes

class GsRadioGroup @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : RadioGroup(context, attributeSet) {

    private var listener: OnCheckedChangeListener? = null

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        super.setOnCheckedChangeListener(listener)
        // Stored so checkNoEvent and onRestoreInstanceState can put this same listener back after
        // muting it.
        this.listener = listener
    }

    /**
     * 设置选中状态，不触发改变事件.
     */
    fun checkNoEvent(@IdRes id: Int) {
        if (listener == null) {
            check(id)
        } else {
            super.setOnCheckedChangeListener(null)
            check(id)
            super.setOnCheckedChangeListener(listener)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (listener == null) {
            super.onRestoreInstanceState(state)
        } else {
            // The listener is detached during restore so restored state is not reported to it as a
            // change.
            super.setOnCheckedChangeListener(null)
            super.onRestoreInstanceState(state)
            super.setOnCheckedChangeListener(listener)
        }
    }

}
