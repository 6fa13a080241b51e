/*
 * Asks the API to set Wi-Fi to the opposite of the button's checked state, behind a loading
 * dialog, with no result handler.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import io.reactivex.rxkotlin.zipWith
import java.util.concurrent.TimeUnit

internal object WifiStatusToggle : (ButtonInfo) -> Unit {
    override fun invoke(btn: ButtonInfo) {
        // Zipping with a two-second timer holds the result until both the call and the timer have
        // emitted.
        Api.setWifiStatus(!btn.isChecked)
            .zipWith(Observable.timer(2, TimeUnit.SECONDS))
            .loadingDialog()
            .commit()
    }
}
