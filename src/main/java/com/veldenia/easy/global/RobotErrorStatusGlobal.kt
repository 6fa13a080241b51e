/*
 * Shows a dialog while the robot reports a listed error and dismisses it once none remains. start
 * reads the overheating-relay parameter once, then reduces each websocket error list to its first
 * matching entry or NONE, dropping repeats so the dialog changes only when that result does.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.http.ErrorData
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.easy.dialog.RobotErrorStatusGlobalDialog
import com.veldenia.gsdatalib.http.Api
import io.reactivex.schedulers.Schedulers

/**
 * Stands for "no matching error", since RxJava 2 streams cannot carry null.
 */
private val NONE = ErrorData()

object RobotErrorStatusGlobal : BaseGlobal {
    private val errorCodeList1 = listOf(10171, 10172, 10173, 10174, 10175)
    // These codes count only when the overheating-relay parameter is true.
    private val errorCodeList2 = listOf(12353, 12347, 12348, 12350, 12489, 12494, 12517)

    private val dialog by lazy {
        RobotErrorStatusGlobalDialog()
    }

    override fun start() {
        // A failed parameter read or a missing parameter leaves the second list switched off.
        val observable = Api.robotParamList().rxData()
            .map { list ->
                list.find { it.namespace == "/strategy/chassis/overcurrent_protect/enable_overheating_relay_off" }?.value.toBooleanOrDefault()
            }
            .onErrorReturnItem(false)
            .flatMap { open ->
                RxWebSocket.errorStatus.observeOn(Schedulers.io())
                    .map { list ->
                        list.find { it.code in errorCodeList1 || (open && it.code in errorCodeList2) }
                            ?: NONE
                    }
            }
            .distinctUntilChanged()

        commit(observable) { showOrDismissErrorDialog(it) }
    }

    private fun showOrDismissErrorDialog(it: ErrorData) {
        if (it == NONE) {
            dialog.dismiss()
        } else {
            dialog.show(it)
        }
    }
}
