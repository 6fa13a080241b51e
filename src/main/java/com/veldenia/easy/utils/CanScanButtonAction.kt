/*
 * On a button press, pairs the server's scan-permission answer with the local flag and hands both
 * to ScanQrResultHandler behind a loading dialog.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

internal object CanScanButtonAction : (ButtonInfo) -> Unit {
    override fun invoke(info: ButtonInfo) {
        // Observable.just reads the local flag once, when the button is pressed, not when the
        // server replies.
        Observables.zip(Api.isCanScan(), Observable.just(DropDownMenuInjector.isCanScan()))
            .loadingDialog()
            .commit(ScanQrResultHandler)
    }
}
