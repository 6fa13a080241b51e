/*
 * Defines the warning-history contract: the presenter loads a first or next page, and the view
 * ends its refresh indicators.
 */
package com.veldenia.healthmonitoring.manager.history

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface HistoryWarnListContract {
    interface Presenter : BasePresenter {
        fun getHistoryWarnList(resetPage: Boolean)
    }

    interface View : BaseView {
        fun refreshComplete()
    }
}
