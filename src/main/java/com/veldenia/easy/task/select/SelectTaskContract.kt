/*
 * Declares the contract for the select-task screen: the view shows a guide and enables or disables
 * testing, and the presenter starts the chosen task with a loop count and an optional mode.
 */
package com.veldenia.easy.task.select

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

/**
 * selectTask's contract class
 */
interface SelectTaskContract {

    /**
     * View interface
     */
    interface View : BaseView {
        /**
         * 同步测试状态
         */
        fun syncTestStatus(canTest: Boolean)
        fun showGuide()
    }

    /**
     * Presenter interface
     */
    interface Presenter : BasePresenter {
        fun startTask(loopCount: Int, startMode:String = "")
    }
}
