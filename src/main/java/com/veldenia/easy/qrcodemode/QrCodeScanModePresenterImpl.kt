package com.veldenia.easy.qrcodemode

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

/**
 * The scan mode screen only waits: QrCodeGlobal shows the task of each scanned code.
 */
class QrCodeScanModePresenterImpl : PresenterDelegate<QrCodeScanModeContract.View>(), QrCodeScanModeContract.Presenter {
    override fun start() {
    }
}
