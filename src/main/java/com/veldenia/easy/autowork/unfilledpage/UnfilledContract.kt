/*
 * Defines the view and presenter pair for the unfilled-path page: the view gets data-ready and
 * selection-state callbacks, and the presenter takes select-all, abandon and continue actions.
 */
package com.veldenia.easy.autowork.unfilledpage

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface UnfilledContract {
    interface UnfilledView : BaseView {
        fun dataCompleted()
        fun checkAllStatus(
            checkList: MutableList<Int>,
            checkedAll: Boolean,
            continueEnable: Boolean
        )
    }

    interface UnfilledPresenter : BasePresenter {

        fun checkedAll(checked: Boolean)
        fun abandonClean()
        fun continueClean()
    }
}
