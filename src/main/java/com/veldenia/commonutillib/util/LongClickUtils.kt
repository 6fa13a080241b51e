/*
 * Detects a long press from raw touch events. ACTION_DOWN schedules a runnable 1000 ms later that
 * sends SHOW to the handler, which logs it. ACTION_UP, ACTION_CANCEL, or a move beyond MAXMOVE on
 * either axis cancels it. The state lives in a singleton object, so every caller shares one press.
 */
package com.veldenia.commonutillib.util

import android.os.Handler
import android.view.MotionEvent
import android.widget.FrameLayout

object LongClickUtils {
    private var downPress = false
    private var lastDownX = 0f
    private var lastDownY = 0f
    private val runnable = Runnable {
        handler.sendEmptyMessage(SHOW)
    }
    internal var SHOW = 1
    private var MAXMOVE = 20.0f
    /**
     * Built without an explicit Looper, so it binds to the looper of the thread that first
     * initializes this object.
     */
    internal val handler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            SHOW -> {
                Debug.e("show",">>>>>>>>")
            }
        }
        return@Callback false
    })


    fun bindTouchEvent(e: MotionEvent) {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                lastDownX = e.x
                lastDownY = e.y
                // A down event while a press is already pending schedules no second runnable.
                if (!downPress) {
                    handler.postDelayed(runnable, 1000)
                }
                downPress = true
            }

            MotionEvent.ACTION_UP -> {
                downPress = false
                handler.removeCallbacks(runnable)
            }
            // Movement is measured per axis from the down point. A 25-pixel shift in x exceeds 20
            // and cancels.
            MotionEvent.ACTION_MOVE -> if (Math.abs(e.x - lastDownX) > MAXMOVE || Math.abs(e.y - lastDownY) > MAXMOVE) {
                downPress = false
                handler.removeCallbacks(runnable)
            }
            MotionEvent.ACTION_CANCEL -> {
                downPress = false
                handler.removeCallbacks(runnable)
            }
        }
    }

    private fun checkView() {
        currentActivity().window.decorView.findViewById<FrameLayout>(android.R.id.content)
    }
}
