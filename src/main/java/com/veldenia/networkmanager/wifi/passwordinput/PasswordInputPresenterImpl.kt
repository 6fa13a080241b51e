/*
 * Sends the connect request through Api and reduces the response to its integer "code" field. A
 * loading dialog is shown while the request runs, and the subscription ends with the view's
 * onDestroy. A code of 1 finishes the screen, and any other code is shown in an InfoDialog.
 */
package com.veldenia.networkmanager.wifi.passwordinput

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.ConnectWifi
import com.veldenia.networkmanager.dialog.InfoDialog

class PasswordInputPresenterImpl : PresenterDelegate<PasswordInputContract.View>(
), PasswordInputContract.Presenter {
    override fun start() {
    }

    override fun connectWifi(connectWifi: ConnectWifi) {
        Api.connectWifi(connectWifi).rxData().map {
            it["code"].asInt
        }.loadingDialog(view).bindonDestroy(view).commit {
            // A result code of 1 means the connection succeeded
            if (it != 1) {
                // Codes such as 0 or -1 are passed unchanged to the dialog, and the password
                // screen stays open for another try.
                InfoDialog(context).setCode(it).show()
            } else {
                finishActivity()
            }
        }
    }


}
