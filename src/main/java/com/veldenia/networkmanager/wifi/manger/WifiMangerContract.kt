/*
 * Defines how the Wi-Fi manager screen and its presenter talk to each other. The presenter pushes
 * switch state into the view through setEnabled and setOpened. The view calls the presenter for
 * status, list fetching and connection.
 */
package com.veldenia.networkmanager.wifi.manger

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.ConnectWifi

interface WifiMangerContract {
    interface View : BaseView {
        fun setEnabled(enabled: Boolean)

        fun setOpened(opened: Boolean)
    }

    interface Presenter : BasePresenter {
        fun setWifiStatus(available: Boolean)

        fun getWifiStatus()

        fun getWifiAvailable()

        fun getWifiList()

        fun stopGetWifiList()

        fun connectWifi(connectWifi: ConnectWifi)
    }
}
