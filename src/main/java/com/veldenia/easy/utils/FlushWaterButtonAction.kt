/*
 * Toggles flush water on the scrubber device by sending the inverse of the button's checked state.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.ScrubberConfigBean
import io.reactivex.Observable
import io.reactivex.rxkotlin.zipWith
import java.util.concurrent.TimeUnit

internal object FlushWaterButtonAction : (ButtonInfo) -> Unit {
    override fun invoke(info: ButtonInfo) {
        (Api.operateScrubberDevice(
            mutableListOf(
                ScrubberConfigBean("flush_water", "bool", (!info.isChecked).toString())
            )
        ).zipWith(
            Observable.timer(
                2,
                TimeUnit.SECONDS
            )
        ).loadingDialog()).commit { }
    }
}
