/*
 * Singleton touch handler function that ignores every MotionEvent it receives.
 */
package com.veldenia.gsview.base

import android.view.MotionEvent

internal object GsMapNoOpTouchListener : (MotionEvent) -> Unit {
                override fun invoke(it: MotionEvent) {

                }

            }
