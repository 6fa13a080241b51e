/*
 * Contract for the custom clean mode screen: the view is handed a CleanMode to show, and the
 * presenter sends edits as KVData.
 */
package com.gs.cleanconfiguration.custom

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.CleanMode
import com.veldenia.gsservicesdkgenerate.KVData

interface CustomModeContract {

    interface IView : BaseView {
        fun initCustom(mode: CleanMode)
    }

    interface Presenter : BasePresenter {
        fun updateCleanMode(kvData: KVData)
    }
}
