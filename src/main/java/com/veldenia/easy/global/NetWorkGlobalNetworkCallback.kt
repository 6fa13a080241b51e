/*
 * Reacts to connectivity changes by reading and writing shared state on a NetWorkGlobal:
 * firstFlag, wifi, wifiUtil, productId and dialog. On availability it can record the current
 * Wi-Fi. On a later availability of that same network it calls the version API with a 10-second
 * timeout, keeps the response only if its productId matches, and passes it to
 * ProductCheckedSuccess or ProductCheckedError. When the network is lost, it posts
 * ShowDialogIfHidden to the UI thread.
 */
package com.veldenia.easy.global

import android.net.ConnectivityManager
import android.net.Network

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.util.runOnUI
import com.veldenia.gsdatalib.http.Api

import java.util.concurrent.TimeUnit

internal class NetWorkGlobalNetworkCallback(val global: NetWorkGlobal) :
    ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network?) {
        super.onAvailable(network)
        val util = global.wifiUtil
        val wifiInfoBean = util.wifiInfoBean

        // The first callback records the current Wi-Fi; later reconnects to it re-check the product id
        if (global.firstFlag && global.wifi == null && wifiInfoBean != null && wifiInfoBean.ssid != "<unknown ssid>") {
            global.wifi = wifiInfoBean
        }
        // Comparing networkId means that only a return to the recorded network starts the product
        // check.
        if (!global.firstFlag && global.wifi != null && wifiInfoBean.networkId == global.wifi!!.networkId) {
            global.commitWithError(
                Api.version().rxData().timeout(10L, TimeUnit.SECONDS)
                    .filter(NetworkProductIdMatches(this)),
                ProductCheckedSuccess(this),
                ProductCheckedError
            )
        }
        // Cleared after both checks, so the recording branch can run only on the first callback
        // and the re-check only on later ones.
        global.firstFlag = false
    }

    override fun onLost(network: Network?) {
        super.onLost(network)
        runOnUI(ShowDialogIfHidden(this))
    }
}
