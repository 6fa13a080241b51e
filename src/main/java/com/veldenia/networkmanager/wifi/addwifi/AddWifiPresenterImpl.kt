/*
 * Sends a Wi-Fi connection request through the API and reduces the response to its "code" integer.
 * A loading dialog shows while the request runs, and the subscription is tied to the view's
 * destruction. A code of 1 closes the screen, and any other code is shown in an InfoDialog.
 */
package com.veldenia.networkmanager.wifi.addwifi

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.ConnectWifi
import com.veldenia.networkmanager.dialog.InfoDialog

class AddWifiPresenterImpl : PresenterDelegate<AddWifiContract.View>(),
    AddWifiContract.Presenter {

    override fun start() {}

    override fun connectWifi(connectWifi: ConnectWifi) {
        Api.connectWifi(connectWifi)
            .rxData()
            .map { it["code"].asInt }
            .loadingDialog(view)
            .bindonDestroy(view)
            .commit {
                // Only 1 counts as success. A code of 0, for example, keeps the screen open and
                // passes 0 to the dialog.
                if (it == null || it != 1) {
                    InfoDialog(context).setCode(it).show()
                } else {
                    finishActivity()
                }
            }
    }
}
