/*
 * Declares the view and presenter pair for ramp-assist entry: the presenter starts with a
 * direction, and the view receives it through go.
 */
package com.veldenia.easy.rampassist

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.RampAssistData

/**
 * Ramp Assist 页面协约
 */

interface RampAssistContract1 {

    interface RampAssistView1 : BaseView {

        fun go(isUp: Boolean, data: RampAssistData)

    }

    interface RampAssistPresenter1 : BasePresenter {

        fun start(isUp: Boolean)

    }
}
