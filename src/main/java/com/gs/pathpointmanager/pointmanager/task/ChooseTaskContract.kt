/*
 * Declares the task-choosing view and a presenter that reports whether anything is selected and
 * commits the choice.
 */
package com.gs.pathpointmanager.pointmanager.task

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface ChooseTaskContract {
    interface View : BaseView
    interface Presenter : BasePresenter {
        fun isSelectItemNull(): Boolean

        fun chooseTask()
    }
}
