package com.veldenia.commonutillib.ui.view.floatview.base

import android.view.View

/**
 * A window that floats one view over the app.
 */
abstract class BaseFloatView {
    abstract fun setView(view: View)

    abstract fun setGravity(gravity: Int, xOffset: Int, yOffset: Int)

    abstract fun setSize(width: Int, height: Int)

    /**
     * Puts the view on screen.
     */
    abstract fun init()

    abstract fun dismiss()

    abstract fun unRegisterLifeCall()
}
