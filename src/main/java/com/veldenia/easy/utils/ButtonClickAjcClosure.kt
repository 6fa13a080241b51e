/*
 * An AspectJ around-closure that, when the aspect proceeds, unpacks its stored listener, view and
 * join point and runs the listener's click body.
 */
package com.veldenia.easy.utils

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ButtonClickAjcClosure(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<out Any>?): Any? {
        // The state is read by position, so its order must match the array built in
        // ButtonClickListener.onClick.
        val state = this.state
        ButtonClickListener.onClickAroundBody0(
            state[0] as ButtonClickListener,
            state[1] as View?,
            state[2] as JoinPoint
        )
        return null
    }
}
