/*
 * Contract for the device-state screen. The view receives device data as string pairs and the
 * result of a drain, and the presenter accepts drain commands.
 */
package com.gs.cleanconfiguration.devicestate40

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface DeviceStateContract {

    interface IView: BaseView {

        fun deviceData(it: Map<String, String>)
        fun drainResult(isSuccess: Boolean)
    }

    interface Presenter: BasePresenter {
        fun controlDrain(isDrain: Boolean)
    }
}
