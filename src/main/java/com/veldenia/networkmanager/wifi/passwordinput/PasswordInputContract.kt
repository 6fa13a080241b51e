/*
 * Ties the password screen to its presenter: the presenter accepts one ConnectWifi request, and
 * the view adds nothing to BaseView.
 */
package com.veldenia.networkmanager.wifi.passwordinput

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.ConnectWifi

interface PasswordInputContract {
    interface Presenter : BasePresenter {
        fun connectWifi(connectWifi: ConnectWifi)
    }

    interface View : BaseView
}
