/*
 * Contract between the search screen and its presenter. The view starts, restarts and stops
 * detection by device type and reads the selected peripheral. The presenter reports empty results
 * and whether next is allowed.
 */
package com.brabevan.settingmodule.pointaction.autosearchlora

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.PeripheralInfo
import com.google.gson.JsonElement
import io.reactivex.Observable

interface AutoSearchLoraContract {

    interface Presenter : BasePresenter {

        fun startDetectGetResults(type: Int)

        fun updateDetectResult(type: Int)

        fun stopDetect(): Observable<JsonElement>

        val selectPeripheral: PeripheralInfo?
    }

    interface View : BaseView {

        fun showEmptyView(isEmpty: Boolean)

        fun updateNextBtn(enable: Boolean)
    }
}
