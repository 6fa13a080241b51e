/*
 * Handles a button tap by passing it through the GsAspectX click hook rather than acting directly.
 * onClick builds a join point from the static part made once in the companion, packs listener,
 * view and point into a ButtonClickAjcClosure and hands it to the hook. The bean's function runs
 * inside onClickAroundBody0 only when the hook proceeds.
 */
package com.veldenia.easy.utils

import android.view.View
import com.veldenia.aspectjx.GsAspectX
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class ButtonClickListener(private val bean: ButtonInfo) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The click is routed through the aspect's click hook, which runs onClickAroundBody0
        val point = Factory.makeJP(onClickStaticPart, this, this, v)
        // Whether the action runs depends on the hook proceeding the closure, not on this method.
        GsAspectX.aspectOf().onClickHook(
            ButtonClickAjcClosure(arrayOf<Any?>(this, v, point)).linkClosureAndJoinPoint(69648)
        )
    }

    companion object {
        /**
         * Made once when the companion loads and shared by every listener instance; it describes
         * onClick as a method-execution join point.
         */
        private val onClickStaticPart: JoinPoint.StaticPart

        init {
            val factory = Factory("DropDownMenuInjector.kt", ButtonClickListener::class.java)
            onClickStaticPart = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                    "11", "onClick",
                    "com.veldenia.easy.utils.ButtonClickListener",
                    "android.view.View", "it", "", "void"
                ),
                339
            )
        }

        @JvmStatic
        fun onClickAroundBody0(listener: ButtonClickListener, view: View?, point: JoinPoint) {
            // The view and join point are unused; the action depends only on the bean captured at
            // construction.
            listener.bean.function.invoke(listener.bean)
        }
    }

}
