/*
 * Turns websocket device-status updates into low-power UI, reacting only when the status text
 * changes. Each change dismisses the stored dialog, then shows the floating view for normal status
 * or a matching dialog. That dialog is kept in mLowPowerDialog so the next change can dismiss it.
 */
package com.veldenia.easy.global

import android.app.Dialog
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.weak
import com.veldenia.easy.view.LowPowerComingSoonDialog
import com.veldenia.easy.view.LowPowerEnteringAbortingDialog
import com.veldenia.easy.view.LowPowerHoldingDialog

object LowPowerConsumptionGlobal : BaseGlobal {
    private var mLowPowerDialog by weak<Dialog>()
    override fun start() {
        RxWebSocket.getDeviceStatus()
            .map {
                // Pairs the raw status text with its countdown; only the coming-soon dialog uses
                // the countdown.
                it["lowPowerStatus"].toString() to it["countdown"].toIntOrDefault()
            }
            // only react when the status itself changes, not the countdown
            .distinctUntilChanged { status: Pair<String, Int> ->
                return@distinctUntilChanged status.first
            }
            .map {
                val lowPowerStatus = it.first.toLowPowerStatus()
                lowPowerStatus to it.second
            }
            .commit {
                switchStatus(it)
            }
    }

    private fun switchStatus(lowPowerData: Pair<LowPowerStatus, Int>) {
        // Dismissing first keeps at most one low-power dialog open, so a new status never stacks a
        // dialog over the old one.
        resetStatus()
        if (lowPowerData.first == LowPowerStatus.NORMALSTATUS) {
            FloatGlobal.showFloat()
        } else {
            getLowPowerDialog(lowPowerData)?.show()
        }
    }

    private fun getLowPowerDialog(lowPowerData: Pair<LowPowerStatus, Int>): Dialog? {
        // A comingSoon update with countdown 30 builds LowPowerComingSoonDialog(30). Later
        // countdowns with the same status are filtered out upstream, so it keeps 30.
        mLowPowerDialog = when (lowPowerData.first) {
            LowPowerStatus.COMINGSOON -> LowPowerComingSoonDialog(lowPowerData.second)
            LowPowerStatus.ENTERING ->
                LowPowerEnteringAbortingDialog(LowPowerEnteringAbortingDialog.Status.ENTERING)
            LowPowerStatus.HOLDING -> LowPowerHoldingDialog()
            LowPowerStatus.ABORTING ->
                LowPowerEnteringAbortingDialog(LowPowerEnteringAbortingDialog.Status.ABORTING)
            // switchStatus never asks for normal status, but the branch keeps the when exhaustive.
            LowPowerStatus.NORMALSTATUS -> null
        }
        return mLowPowerDialog
    }

    private fun resetStatus() {
        mLowPowerDialog?.dismiss()
        mLowPowerDialog = null
    }

    private fun String.toLowPowerStatus(): LowPowerStatus {
        return when (this) {
            "entering" -> LowPowerStatus.ENTERING
            "normalStatus" -> LowPowerStatus.NORMALSTATUS
            "holding" -> LowPowerStatus.HOLDING
            "aborting" -> LowPowerStatus.ABORTING
            "comingSoon" -> LowPowerStatus.COMINGSOON
            else -> {
                LowPowerStatus.NORMALSTATUS
            }
        }
    }
}
