/*
 * MVP contract for the add-Wi-Fi screen: the view adds nothing, and the presenter takes one
 * ConnectWifi request.
 */
package com.veldenia.networkmanager.wifi.addwifi

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.ConnectWifi

interface AddWifiContract {
    interface Presenter : BasePresenter {
        fun connectWifi(connectWifi: ConnectWifi)
    }

    interface View : BaseView
}
