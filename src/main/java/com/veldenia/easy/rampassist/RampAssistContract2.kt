/*
 * Declares the ramp assist screen's view and presenter: the presenter starts tracking with the
 * ramp data and direction, feeds status maps into updateView, and exposes the request that closes
 * ramp mode.
 */
package com.veldenia.easy.rampassist

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.RampAssistData
import io.reactivex.Observable

interface RampAssistContract2 {
    interface RampAssistView2 : BaseView {
        fun updateView(data: RampAssistData, param: Map<String, String>, isUp: Boolean)

    }

    interface RampAssistPresenter2 : BasePresenter {

        fun start(data: RampAssistData, isUp: Boolean)
        fun exitRampMode(): Observable<GsResponseBean<Any>>
    }
}
