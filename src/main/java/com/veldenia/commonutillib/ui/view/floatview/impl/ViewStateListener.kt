package com.veldenia.commonutillib.ui.view.floatview.impl

interface ViewStateListener {
    /**
     * The float window has just been shown.
     */
    fun onShow() {}
}
