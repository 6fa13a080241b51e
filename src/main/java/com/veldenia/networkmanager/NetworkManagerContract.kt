/*
 * Pairs the network screen's view, which only shows whether 4G is on and usable, with presenter
 * calls that read or set mobile data.
 */
package com.veldenia.networkmanager

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface NetworkManagerContract {
    interface View : BaseView {
        fun setOpened(opened: Boolean)
        fun setEnabled(enabled: Boolean)
    }

    interface Presenter : BasePresenter {
        fun setMobileStatus(available: Boolean)
        fun getMobileAvailable()
        fun getMobileStatus()
    }
}
