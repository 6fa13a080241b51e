/*
 * Shows a global manual-charging dialog when websocket notice 2721 reports a manual charger, and
 * lets the charging float reopen it on click. start() must be called to subscribe. The dialog is
 * held by the weak delegate and reused from the shared global-dialog cache. Its show and dismiss
 * events are pushed to the float's dialogStatus stream. Cancelling it calls the close API and then
 * asks the user to confirm.
 */
package com.veldenia.easy.global

import android.content.Context
import android.view.Gravity

import androidx.lifecycle.LifecycleObserver

import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.mainThread
import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.weak
import com.veldenia.easy.R
import com.veldenia.easy.float_.ManualChargeFloat
import com.veldenia.gsdatalib.dialog.standard.ManualChargingDialog
import com.veldenia.gsdatalib.http.Api

import java.util.concurrent.ConcurrentMap

object ManualChargingGlobal : BaseGlobal, LifecycleObserver {

    private val dialog by weak {
        // Global dialogs are cached per class; a new one is built reflectively and given the global window type
        @Suppress("UNCHECKED_CAST")
        val cache = GsBaseGlobalDialog.Companion.Config.cache as ConcurrentMap<Class<*>, Any>
        val instance = cache[ManualChargingDialog::class.java] ?: run {
            val created = try {
                ManualChargingDialog::class.java.getDeclaredConstructor().run {
                    isAccessible = true
                    newInstance()
                }
            } catch (e: Exception) {
                // Reached only when the no-argument constructor is missing or fails; the
                // application instance is passed as the Context.
                ManualChargingDialog::class.java.getDeclaredConstructor(Context::class.java).run {
                    isAccessible = true
                    newInstance(GsAPP.get())
                }
            }
            created.window?.setType(GsBaseGlobalDialog.Companion.Config.type)
            // putIfAbsent returns the dialog another thread may have cached first, so that one is
            // shared and the one just built is dropped.
            cache.putIfAbsent(ManualChargingDialog::class.java, created) ?: created
        }
        (instance as ManualChargingDialog)
            .cancelAction {
                Api.closeManualChargeDialog().rxData()
                    .mainThread()
                    .doOnTerminate {
                        showCancelDialog()
                    }
                    .commitWithError(onError = { })
            }
            .also {
                it.setOnShowListener {
                    ManualChargeFloat.get().dialogStatus.onNext(true)
                }
                it.setOnDismissListener {
                    ManualChargeFloat.get().dialogStatus.onNext(false)
                }
            }
    }

    override fun start() {
        RxWebSocket.getNoticeStatus(2721).filter {
            it.asJsonObject["isManualCharger"].asBoolean
        }.commit {
            // Every matching notice refreshes the battery-full state before showing the dialog.
            dialog.setFullStatus(
                it.asJsonObject["isBatteryFull"].asBoolean
            )
            dialog.show()
            ManualChargeFloat.get().onClick { dialog.show() }
        }
    }

    private fun showCancelDialog() {
        currentActivity().let {
            CommonTextTipsDialog(it)
                .title(R.string.sure_unplug_the_wire)
                .content(R.string.if_not_robot_wont_start_work)
                .contentGravity(Gravity.START)
                .onConfirmButtonClicked {
                    // Confirming closes both the charging dialog and this tips dialog.
                    dialog.dismiss()
                    dismiss()
                }.overlay()
                .show()
        }
    }

}
