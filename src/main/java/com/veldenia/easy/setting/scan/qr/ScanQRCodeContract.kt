/*
 * Defines the scan screen's contract: the presenter selects and rotates cameras, maps sensor ids
 * to names and stops the scan server, and the view receives camera lists and chosen ids.
 */
package com.veldenia.easy.setting.scan.qr

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

import io.reactivex.Observable

interface ScanQRCodeContract {
    interface Presenter : BasePresenter{
        fun selectCamera(sensor_name: String)
        fun rotateCamera(sensor_name: String)
        fun getCameraName(sensor_id: String):String
        fun stopScanServer():Observable<String>
    }
    interface View : BaseView{
        fun viewInit(cameraNames:List<String>)
        fun selectCamera(sensor_id: String)
    }
}
