/*
 * MVP contract for robot activation, pairing a view that shows tips, connection state, download
 * progress and errors with a presenter that installs and checks Wi-Fi.
 */
package com.veldenia.easy.activation.robot

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface ActivationRobotContract {

    interface View : BaseView {
        fun showUserTips()
        fun showConnecting()
        fun downloadError(throwable: Throwable)
        fun cantFindApk()
        fun updateDownloadProgress(progress: Int)
    }

    interface Presenter : BasePresenter {
        fun install()
        fun wifiCheck()
    }
}
