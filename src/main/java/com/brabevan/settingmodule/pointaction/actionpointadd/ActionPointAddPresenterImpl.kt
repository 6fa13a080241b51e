package com.brabevan.settingmodule.pointaction.actionpointadd

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.mainThread
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable

/**
 * 检测充电桩: starts the robot's peripheral detection and hands its notices (1030 detecting,
 * 1031 quit, 1032 found, with the position) to the view.
 */
class ActionPointAddPresenterImpl : PresenterDelegate<ActionPointAddContract.View>(), ActionPointAddContract.Presenter {

    override fun start() {
        commit(RxWebSocket.getNoticeStatus(1030, 1031, 1032).mainThread().bindOnDestroy()) { view.receiveCode(it) }
        commit(Api.startDetect().rxData().bindOnDestroy()) {}
    }

    override fun stopDetect(): Observable<String> = Api.stopDetect().rxData()
}
