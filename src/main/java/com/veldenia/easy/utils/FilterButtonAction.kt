/*
 * Toggles the scrubber filter parameter on the robot and then publishes the new state to the
 * drop-down menu.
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

internal object FilterButtonAction : (ButtonInfo) -> Unit {
    override fun invoke(info: ButtonInfo) {
        (Api.modifyRobotParam(
            mutableListOf(
                RobotParamList(
                    "/device/scrubber/enable_filter",
                    "bool",
                    (!info.isChecked).toString()
                )
            )
        ).rxData().zipWith(
            Observable.timer(
                2,
                TimeUnit.SECONDS
            )
        ).loadingDialog())
            .commit { (_, _) ->
                DropDownMenuInjector.subject.onNext("filter" to mapOf("isCheckedStatus" to (!info.isChecked).toString()))
            }
    }
}
