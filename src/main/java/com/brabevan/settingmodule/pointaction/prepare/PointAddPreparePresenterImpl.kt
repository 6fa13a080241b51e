/*
 * Presenter that supplies the two checks. Location status is read from the first device-status
 * push on the websocket, and broadcast support is fetched through Api.
 */
package com.brabevan.settingmodule.pointaction.prepare

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.http.Api

import io.reactivex.Observable

class PointAddPreparePresenterImpl: PresenterDelegate<PointAddPrepareContract.View>(),
        PointAddPrepareContract.Presenter {

    override fun start() {}

    /**
     * Only the first status message is used. Its "locationStatus" entry goes through
     * toBooleanOrDefault, and a loading dialog is shown while waiting.
     */
    override fun hasLocation(): Observable<Boolean> =
            RxWebSocket.deviceStatus.first().map { it["locationStatus"].toBooleanOrDefault() }
                    .loadingDialog()
                    .bindToLifecycle()


    /**
     * A request error becomes false. The zip still emits, and a located robot then goes to direct
     * point add.
     */
    override fun isAuto(): Observable<Boolean> = Api.supportBroadcast().rxData()
            .onErrorReturnItem(false)
            .bindOnDestroy()


}
