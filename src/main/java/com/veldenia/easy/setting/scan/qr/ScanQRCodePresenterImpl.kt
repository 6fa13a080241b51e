package com.veldenia.easy.setting.scan.qr

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable

/**
 * The robot's cameras read the QR code: scan_qr (flag 1) starts the scan server, the camera list
 * names the sensors, open_camera starts the chosen one, set_flip turns its image, and scan_qr
 * (flag 0) stops the scan when the screen closes. The robot names cameras by sensor id, so a
 * camera's name is its sensor id.
 */
class ScanQRCodePresenterImpl : PresenterDelegate<ScanQRCodeContract.View>(), ScanQRCodeContract.Presenter {

    override fun start() {
        Api.controlScanServer(1).rxData().flatMap { Api.getCameraList().rxData() }.loadingDialog().bindOnDestroy().commit {
            view.viewInit(it.cameras)
        }
    }

    override fun selectCamera(sensor_name: String) {
        Api.startCamera(sensor_name).rxData().loadingDialog().bindOnDestroy().commit {
            view.selectCamera(sensor_name)
        }
    }

    override fun rotateCamera(sensor_name: String) {
        Api.setFlip(sensor_name).rxData().bindOnDestroy().commit()
    }

    override fun getCameraName(sensor_id: String) = sensor_id

    override fun stopScanServer(): Observable<String> = Api.controlScanServer(0).map { it.msg }
}
