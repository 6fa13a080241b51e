/*
 * Implements the relay presenter. Commands pass straight to Api.operateRelay, and start reads
 * device status from RxWebSocket and forwards both relay states to the view.
 */
package com.gs.menulibrary.lowercomputer

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Relay
import com.gs.menulibrary.lowercomputer.LowerComputerContract.LowerComputerPresenter
import com.gs.menulibrary.lowercomputer.LowerComputerContract.LowerComputerView
import io.reactivex.Observable

class LowerComputerPresenterImpl : PresenterDelegate<LowerComputerView>(), LowerComputerPresenter {


    override fun operateRelay(request: List<Relay>): Observable<GsResponseBean<Any>> {
        return Api.operateRelay(request)
    }

    override fun start() {
        RxWebSocket.getDeviceStatus()
            .map { data ->
                data["KA1RelayStatus"].toBooleanOrDefault(true) to data["KA2RelayStatus"].toBooleanOrDefault(true)
            }
            .take(1)
            .commit(view::updateSwitchStatus)
    }
}
