/*
 * Sends speed_level as an int to the scrubber device: "1" when the button is unchecked, "0" when
 * checked.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.ScrubberConfigBean
import java.util.concurrent.TimeUnit

internal object ScrubberSpeedToggle : (ButtonInfo) -> Unit {
    override fun invoke(btn: ButtonInfo) {
        // The delay holds the emitted result for two seconds before the loading-dialog wrapper and
        // the ignoring handler receive it.
        Api.operateScrubberDevice(mutableListOf(
            ScrubberConfigBean("speed_level", "int", if (!btn.isChecked) "1" else "0")))
            .rxData()
            .delay(2, TimeUnit.SECONDS)
            .loadingDialog()
            .commit(ScrubberSpeedIgnore)
    }
}
