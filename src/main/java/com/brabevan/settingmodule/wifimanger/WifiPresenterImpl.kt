/*
 * Sends the credentials to the API, then queries the connection state again and again until it
 * leaves "connecting", and turns that final status into a localized message for the view. The
 * request is bound to the view's destruction and shows a loading dialog while it runs.
 */
package com.brabevan.settingmodule.wifimanger

import com.brabevan.settingmodule.R
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.rx.loop
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.http.Api

/**
 * <pre>
 *     @desc : WIFI连接管理
 * </pre>
 */
class WifiPresenterImpl : PresenterDelegate<WifiContract.View>(), WifiContract.Presenter {
    override fun start() {
    }

    override fun connectWifi(ssid: String, password: String) {
        // The status polling starts only after the connect call has emitted, because it sits
        // inside flatMap.
        val observable = Api.connectWifi(ssid, password)
            .rxData()
            .flatMap {
                // Poll the connection status until it is no longer "connecting"
                Api.isConnectWifiFinished()
                    .rxData()
                    .map {
                        // Takes the "status" field of the JSON response as a string; the values
                        // handled below are connecting, unreachable, disconnected and connected.
                        it.asJsonObject["status"].asString
                    }
                    .loop()
                    .first {
                        // The first status that is not "connecting", such as "connected", is the
                        // one passed on to commit.
                        it != "connecting"
                    }
            }
        observable.bindOnDestroy()
            .loadingDialog()
            .commit{
                // Any status not listed falls to the else branch, so showMsg receives an empty
                // string.
                when(it){
                    "unreachable" -> {
                        getString(R.string.set_str_wifi_connect_unreachable)
                    }
                    "disconnected" -> {
                        getString(R.string.set_str_wifi_connect_fail)
                    }
                    "connected" -> {
                        getString(R.string.set_str_wifi_connect_succ)
                    }
                    else -> {""}
                }.let {
                    view.showMsg(it)
                }
            }
    }
}
