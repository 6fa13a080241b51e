/*
 * Pairs the update screen's view and presenter. The presenter pushes FirmWareProgress to
 * changeView, and initStyle sets the screen's fixed colours.
 */
package com.gs.otaapk.updateview

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.FirmWareProgress

interface UpdateViewContract {
    interface View : BaseView {
        fun changeView(progress: FirmWareProgress)
        fun initStyle()
    }

    interface Presenter : BasePresenter {
        fun getApk()
    }
}
