package com.veldenia.easy.qrcodemode

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable

/**
 * The robot reads task QR codes while this screen is open (scan_qr flag 1, and flag 0 once the
 * screen is destroyed); QrCodeGlobal shows the task of each scanned code.
 */
class QrCodeScanModePresenterImpl : PresenterDelegate<QrCodeScanModeContract.View>(), QrCodeScanModeContract.Presenter {
    override fun start() {
        Api.controlScanServer(1).rxData()
            .concatWith(Observable.never())
            .doOnDispose { Api.controlScanServer(0).subscribe({}, {}) }
            .bindOnDestroy()
            .commit()
    }
}
