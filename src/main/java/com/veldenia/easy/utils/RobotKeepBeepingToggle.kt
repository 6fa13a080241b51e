/*
 * Writes the inverse of the button's checked state to the robot's keep_beeping bool parameter.
 */
package com.veldenia.easy.utils

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RobotParamList
import io.reactivex.Observable
import io.reactivex.rxkotlin.zipWith
import java.util.concurrent.TimeUnit

internal object RobotKeepBeepingToggle : (ButtonInfo) -> Unit {
    override fun invoke(btn: ButtonInfo) {
        // Zipping with a two-second timer emits only after both the response and the timer have
        // emitted, so the discarded pair arrives no sooner than two seconds after subscription.
        Api.modifyRobotParam(mutableListOf(RobotParamList("/device/scrubber/keep_beeping", "bool", (!btn.isChecked).toString())))
            .rxData()
            .zipWith(Observable.timer(2, TimeUnit.SECONDS))
            .loadingDialog()
            .commit(RobotParamCommitIgnore)
    }
}
