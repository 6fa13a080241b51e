/*
 * Runs one-shot gates against the first device-status map from the websocket stream. Each method
 * returns an Observable that emits false when the check passes and completes empty when it fails,
 * so callers chain their action after it.
 */
package com.veldenia.commonutillib.util

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog

import io.reactivex.Observable

object Checker {
    fun checkEmergencyStopAndPedal(): Observable<Boolean> {
        return RxWebSocket.deviceStatus
                .take(1)
                .map {
                    // Both flags come from the same snapshot, and each is posted as its own sticky
                    // bus event before the pair is collapsed.
                    it["emergencyStop"].toBooleanOrDefault() to it["seatSwitch"].toBooleanOrDefault()
                }.doOnNext {
                    RxBus.postStick(1001, it.first)
                    RxBus.postStick(1004, it.second)
                }.map { it.first || it.second }
                .filter { !it }
    }

    fun checkManualChargeState(): Observable<Boolean> {
        return RxWebSocket.deviceStatus.take(1)
                .map { it["manualCharging"].toBooleanOrDefault(false) }
                .doOnNextMainThread {
                    if (it) {
                        CommonTextTipsDialog(currentActivity())
                                .content(R.string.common_util_tip_manual_charge)
                                .singleButton(true)
                                .show()
                    }
                }.filter { !it }
    }
}
