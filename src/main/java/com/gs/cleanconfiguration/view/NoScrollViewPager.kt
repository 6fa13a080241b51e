/*
 * A ViewPager that ignores swipes while disabled, which is the default: it neither intercepts nor
 * handles touches. Dispatch still passes events through, so child views keep receiving them, and
 * calling disableScroll(false) restores normal paging.
 */
package com.gs.cleanconfiguration.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoScrollViewPager @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : ViewPager(context, attr) {
    private var disabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent?) = if (disabled) {
        false
    } else {
        super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?) = super.dispatchTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent?) = if (disabled) {
        false
    } else {
        super.onTouchEvent(ev)
    }

    fun disableScroll(disabled: Boolean) {
        this.disabled = disabled
    }
}
