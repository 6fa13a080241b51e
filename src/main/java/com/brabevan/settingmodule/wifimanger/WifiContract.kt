/*
 * Pairs the Wi-Fi screen with its presenter: the view calls connectWifi with the entered
 * credentials, and the presenter replies through showMsg.
 */
package com.brabevan.settingmodule.wifimanger

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

/**
 * <pre>
 *     @desc : WIFI连接管理接口
 * </pre>
 */
interface WifiContract {
    interface Presenter: BasePresenter{
        fun connectWifi(ssid: String, password: String)
    }

    interface View: BaseView{
        fun showMsg(msg: String)
    }
}
