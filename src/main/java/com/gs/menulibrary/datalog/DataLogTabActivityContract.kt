/*
 * Pairs the tab screen with a presenter that swaps its content.
 */
package com.gs.menulibrary.datalog

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface DataLogTabActivityContract {

    interface View : BaseView {
    }

    interface Presenter : BasePresenter {
        /**
         * A tabId equal to firstTabId shows data bags; any other tabId shows logs.
         */
        fun changeItemTab(tabId: Int, firstTabId: Int)
    }
}
