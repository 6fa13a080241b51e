/*
 * Runs the bean's longClick action on a long press and returns true, marking the press consumed so
 * no normal click follows.
 */
package com.veldenia.easy.utils

import android.view.View

class ButtonLongClickListener(private val bean: ButtonInfo) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        bean.longClick.invoke(bean)
        return true
    }
}
