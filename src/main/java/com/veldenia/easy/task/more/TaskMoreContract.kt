/*
 * Declares empty view and presenter contracts for the task screen, plus conversion between loop
 * counts and their display text.
 */
package com.veldenia.easy.task.more

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface TaskMoreContract {
    interface View : BaseView

    interface Presenter : BasePresenter
}

/**
 * Zero is shown as "∞", so 0 gives "∞" and 5 gives "5".
 */
fun Int.toLoopStr(): String {
    return if (this == 0)
        "∞"
    else
        this.toString()
}

/**
 * Reverses toLoopStr, and text that is not a number makes toInt throw NumberFormatException.
 */
fun String.toLoopCount():Int {
    return if (this == "∞")
        0
    else
        this.toInt()
}
