/*
 * Listens to the robot's websocket status streams and turns navigation, charging, workstation,
 * wait, maintenance, on-call and elevator status codes into on-screen dialogs. `start` opens the
 * subscriptions: robot-status messages are filtered to the handled code ranges, patched, and
 * routed through `checkPush` to `showDialog`. A separate combined stream shows the charging dialog
 * when the charger reports charging. A third stream closes the nav dialog when navigation goes
 * idle. Most dialogs share the single `dialog` slot, so each new one dismisses the previous one,
 * while the charging and elevator dialogs have their own slots.
 */
package com.veldenia.gsdatalib.dialog.handler

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.ui.dialog.CustomDialog
import com.veldenia.commonutillib.ui.dialog.GlobalDialog
import com.veldenia.commonutillib.ui.dialog.TipsDialog
import com.veldenia.commonutillib.ui.dialog.globalDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.adapterRobotRes
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.weak
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.dialog.standard.ChargingDialog
import com.veldenia.gsdatalib.dialog.standard.TakeElevatorDialog
import com.veldenia.gsdatalib.dialog.standard.WaitDialog
import com.veldenia.gsdatalib.dialog.standard.WorkstationDialog
import com.veldenia.gsdatalib.http.Api
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables

/**
 * The class for showing charging info, nav info, wait info.
 */
class ChargingHandler {

    /**
     * Holds the robot-status subscription from `start`, so `stop` can dispose it.
     */
    private var initDisposable: Disposable? = null
    private var chargingDisposable: Disposable? = null
    /**
     * Set only by code 841, so the 842 and 843 tips appear only after this handler has seen a
     * navigation start, and each appears at most once per start.
     */
    private var startNav = false

    /**
     * Shared slot for the current nav, tip, workstation, wait or appointment dialog, held through
     * the `weak` delegate. Every new dialog in this slot first dismisses the one already there.
     */
    private var dialog: Dialog? by weak()
    /**
     * Kept apart from `dialog` so that nav and tip dialogs never replace the charging dialog.
     */
    private var chargerDialog: Dialog? by weak()
    private var takeElevatorDialog: GlobalDialog? by weak()
    /**
     * Written from the 1232 message before `checkPush` runs, so `showWaitTipDialog` reads the
     * queue number of that same message; a missing number becomes an empty string.
     */
    private var queuePosition = ""

    /**
     * Robot image for the nav dialog layout, resolved through the `weak` delegate with a resource
     * adapted by `adapterRobotRes`.
     */
    val imageSrc by weak {
        adapterRobotRes(R.drawable.icon_common_robot_50)
    }

    /**
     * Opens three subscriptions; `stop` disposes the two whose disposables are kept. Calling
     * `start` again overwrites the stored disposables.
     */
    fun start() {
        initDisposable = RxWebSocket.get(RxWebSocket.robotStatusUrl)
            .filter {
                // A missing `statusCode` becomes -1, which matches no range, so that message is
                // dropped. For example, 1205 passes through the 1201..1210 range.
                val code = it.toBean(JsonObject::class.java).get("statusCode")?.asInt ?: -1
                (code in 1201..1210)
                        || (code in 1251..1254)
                        || (code in 841..846)
                        || TakeElevatorDialog.codes.contains(code)
                        || (code in 2503..2506)
                        || (code in 1231..1234)
            }
            .map {
                it.toBean(ChargingWebSocketWorkStatus::class.java)
            }
            .doOnNext {
                // 1209 is only posted as a sticky bus event; `checkPush` has no branch for it, so
                // it never shows a dialog.
                if (it.statusCode == 1209) {
                    RxBus.postStick("1209", it)
                }
                // Every message that passes the filter clears the sticky 1210 event, and the next
                // step posts it again only if this message is 1210. This keeps 1210 sticky until
                // another message arrives. The order of these two steps matters.
                RxBus.removeStickEvent("1210".hashCode())
            }
            .doOnNext {
                if (it.statusCode == 1210) {
                    RxBus.postStick("1210", it.statusCode)
                }
            }
            .doOnNext {
                // A 1202 (charging completed) whose data has status "FAIL" is rewritten to 1208,
                // so it shows the charging-piles-failed tip instead of dismissing the dialog.
                // `statusCode` is a `var` for this reason.
                if (it.statusCode == 1202) {
                    val status = it.statusData?.get("status")?.asString
                    if (status == "FAIL") {
                        it.statusCode = 1208
                    }
                }
            }
            .commit {
                Debug.logJson(it, "ChargingHandler")
                // Elevator codes update the elevator dialog here and are still passed to
                // `checkPush`. There they show a dialog only if they also fall in one of its
                // ranges.
                if (TakeElevatorDialog.codes.contains(it.statusCode)) {
                    handleElevator(it.statusCode, it.statusData)
                }
                if (it.statusCode == 1232) {
                    queuePosition = it.statusData?.get("number")?.asString ?: ""
                }
                checkPush(it.statusCode, it.statusData)
            }

        // check charging
        val combineObservable = RxWebSocket.getDeviceStatus().map {
            val chargeStatus = it["robotChargerStatus"].toIntOrDefault()
            chargeStatus == 1 || chargeStatus == 3
        }

        // A gate that closes (false) after 1205 or 1207 and opens (true) after 846, 1202 or 1210.
        // It starts open, so charging can be detected before any notice arrives.
        val pushObservable = RxWebSocket.getNoticeStatus(846, 1202, 1205, 1207, 1210)
            .map { it.statusCode in arrayOf(846, 1202, 1210) }
            .startWith(true)
            .distinctUntilChanged()
        // Passes the charging flag only while the gate is open, removes repeats, and keeps only
        // true values. A change of the charger from 0 to 1 with the gate open therefore shows the
        // charging dialog once. If charging was already passed as true, reopening the gate while
        // charging stays true shows nothing, because the last passed value was already true.
        chargingDisposable = Observables.combineLatest(combineObservable, pushObservable)
            .filter { it.second }
            .map { it.first }
            .distinctUntilChanged()
            .filter { it }
            .commit {
                checkPush(201)
            }

        // When `naviStatus` changes to 0 (a missing value also counts as 0), the current nav
        // dialog is closed through `superDismiss`. `distinctUntilChanged` limits this to changes
        // in the status.
        RxWebSocket.newRobotStatus()
            .map { robotStatus -> robotStatus["naviStatus"]?.toString().toIntOrDefault(0) }
            .distinctUntilChanged()
            .commit {
                if (it == 0) {
                    ((dialog as? GlobalDialog)?.dialog as? CustomDialog)?.superDismiss()
                }
            }
    }

    fun stop() {
        initDisposable?.dispose()
        chargingDisposable?.dispose()
    }

    /**
     * Codes without a branch, such as 1209, 1210 and elevator codes outside these ranges, do
     * nothing here. Only 841, 844, 845, 1232 and 1233 forward their status data.
     */
    private fun checkPush(pushCode: Int, statusData: JsonObject? = null) {
        when {
            pushCode == 201 -> showDialog(pushCode)
            pushCode in 1201..1208 -> showDialog(pushCode)
            pushCode == 841 -> showDialog(pushCode, statusData)
            pushCode == 842 -> showDialog(pushCode)
            pushCode == 843 -> showDialog(pushCode)
            pushCode == 844 -> showDialog(pushCode, statusData)
            pushCode == 845 -> showDialog(pushCode, statusData)
            pushCode == 846 -> showDialog(pushCode)
            pushCode in 2503..2506 -> showDialog(pushCode)
            pushCode in 1251..1254 -> showDialog(pushCode)
            pushCode == 1232 -> showDialog(pushCode, statusData)
            pushCode == 1233 -> showDialog(pushCode, statusData)
            pushCode == 1231 -> showDialog(pushCode)
            pushCode == 1234 -> showDialog(pushCode)
        }
    }

    /**
     * Reuses the held elevator dialog and creates one only when the slot is empty, then shows it
     * if it is hidden and updates its content for this code. The cast assumes the wrapped dialog
     * is the `TakeElevatorDialog` built here.
     */
    private fun handleElevator(code: Int, statusData: JsonObject? = null) {
        val d = takeElevatorDialog
            ?: globalDialog {
                TakeElevatorDialog(currentActivity()).apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
            }.apply {
                takeElevatorDialog = this
            }
        if (d.isShowing.not()) {
            d.show()
        }
        (d.dialog as TakeElevatorDialog).showContent(code, statusData)
    }

    /**
     * Dialogs are built on the current activity that is not the lock screen, as reported by
     * `AppManager`.
     */
    fun currentActivity(): Context = AppManager.get().currentNotLockScreenActivity

    private fun showDialog(pushCode: Int, statusData: JsonObject? = null) {
        // Code 201 comes only from the charging stream. It rebuilds the charging dialog in its own
        // slot and returns before the shared-slot cases below.
        if (pushCode == 201) {
            chargerDialog?.dismiss()
            chargerDialog = globalDialog {
                ChargingDialog(currentActivity()) {
                }
            }
            chargerDialog?.show()
            return
        }
        when (pushCode) {
            //Start navigation
            841 -> {
                startNav = true
                createNavDialog(getPointTypeNavMsg(statusData))
            }
            //Navigation is stopped
            842 -> {
                if (startNav) {
                    startNav = false
                    createTipDialog(R.string.dl_navigation_stopped)
                }
            }
            //Navigation completed
            843 -> {
                if (startNav) {
                    startNav = false
                    createTipDialog(R.string.dl_nav_over)
                }
            }
            //Navigation to point
            844 -> createNavDialog(getPointTypeNavMsg(statusData))
            //Navigation to point
            845 -> createNavDialog(getPointTypeNavMsg(statusData))
            // Navigation cancelled: close the current dialog.
            846 -> dismissDialog()
            //Charging - navigation
            1201 -> createNavDialog(R.string.dl_charging_to_point_tips)
            //Charging - completed
            1202 -> dismissDialog()
            //Charging - no charging point
            1203 -> createTipDialog(R.string.dl_charging_no_point)
            //Charging - failed
            1204 -> createTipDialog(R.string.dl_charging_fail)
            //Workstation - navigation
            1205 -> createNavDialog(R.string.dl_workstation_to_point_tips)
            //Workstation - no workstation point
            1206 -> createTipDialog(R.string.dl_workstation_no_point)
            //Workstation - completed
            1207 -> {
                // The nav dialog is closed before the workstation dialog takes the shared slot.
                dismissDialog()
                dialog = globalDialog {
                    WorkstationDialog(currentActivity())
                }
                dialog?.show()
            }
            //Charging - charging failed
            1208 -> createTipDialog(R.string.dl_charging_piles_fail)
            //Going to WAIT point
            1231 -> createNavDialog(R.string.dl_navigation_to_wait_point)
            //Reached WAIT point
            1232 -> showWaitTipDialog()
            //Reached APPOINTMENT point
            1233 -> showAppointmentTipDialog()
            //Going to MAINTENANCE point
            1251 -> createNavDialog(R.string.dl_going_maintenance_point)
            //Reached MAINTENANCE point
            1252 -> createTipDialog(R.string.dl_arrive_maintenance_point)
            //Reached MAINTENANCE point failed
            1253 -> createTipDialog(R.string.dl_dl_arrive_maintenance_point_failed)
            //No MAINTENANCE point
            1254 -> createTipDialog(R.string.dl_maintenance_no_point)
            //Going to oncall point
            2503 -> createNavDialog(R.string.dl_go_to_oncall_point)
            // Codes 2504 to 2506, and any other code without a case (for example 1234), only close
            // the current dialog.
            2504 -> dismissDialog()
            2505 -> dismissDialog()
            2506 -> dismissDialog()
            else -> dismissDialog()
        }
    }

    private fun getPointTypeNavMsg(statusData: JsonObject? = null): Int {
        // A missing type becomes "", which falls to the generic nav message. For example, type
        // "13" selects the workstation text.
        val type = statusData?.get("type")?.asString ?: ""
        return when (type) {
            "1" -> R.string.dl_charging_to_point_tips
            "13" -> R.string.dl_workstation_to_point_tips
            "16" -> R.string.dl_maintenance_point
            "17" -> R.string.dl_navigation_to_wait_point
            "20" -> R.string.dl_go_to_oncall_point
            else -> R.string.dl_go_to_nav_point
        }
    }

    private fun createTipDialog(strId: Int) {
        // Any dialog in the shared slot is closed before the tip replaces it. The tip's only
        // button closes the tip itself.
        dismissDialog()
        dialog = globalDialog {
            TipsDialog.create(currentActivity())
                .content(strId.getString())
                .twoButton(false)
                .setSureClickListener {
                    it.dismiss()
                }
                .apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    showAnim(null)
                    dismissAnim(null)
                }
        }.apply {
            show()
        }
    }

    private fun createNavDialog(strId: Int) {
        // If a nav dialog is already showing, only its text changes and no new dialog is made. For
        // example, 1201 followed by 844 with type "13" swaps the charging text for the workstation
        // text in place.
        val oldDialog = ((dialog as? GlobalDialog)?.dialog as? CustomDialog)
        if (oldDialog != null && dialog?.isShowing == true) {
            val textView = oldDialog.createView?.findViewById<SVGTextView>(R.id.tv_aw_nav_point_run_name)
            if (textView != null) {
                textView.text = strId.getString()
                return
            }
        }
        // Reached when the current dialog is gone, is not showing, is not a CustomDialog, or has no
        // nav text view.
        dismissDialog()
        dialog = globalDialog {
            CustomDialog.create(currentActivity(), R.layout.dl_dialog_charging_nav_to_point_gif)
                .onViewCreatedListener { _, contentView ->
                    val textView = contentView.findViewById<SVGTextView>(R.id.tv_aw_nav_point_run_name)
                    textView.text = strId.getString()
                    val imageView = contentView.findViewById<ImageView>(R.id.iv_aw_nav_robot_gif)
                    imageView.setImageResource(imageSrc)
                }
                .apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    showAnim(null)
                    dismissAnim(null)
                }
        }.apply {
            show()
        }
    }

    private fun dismissDialog() {
        // Dismisses only a dialog that is showing. The slot keeps its reference, so
        // `createNavDialog` can test `isShowing` later.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * Shows the queue position taken from 1232. The single button calls the dequeue API with a
     * loading dialog, and the wait dialog is dismissed in that call's `commit` callback.
     */
    private fun showWaitTipDialog() {
        dismissDialog()
        dialog = globalDialog {
            WaitDialog(currentActivity())
                .title(R.string.dl_appointment_successful.getString())
                .content(R.string.dl_wait_tips.getString())
                .setSureBtnStr(R.string.dl_cancel.getString())
                .variant(queuePosition)
                .twoButton(false)
                .setSureClickListener { sureDialog ->
                    Api.dequeueWaitWorkstation().rxData()
                        .loadingDialog()
                        .commit {
                            sureDialog.dismiss()
                        }
                }.apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
        }.apply {
            show()
        }
    }

    private fun showAppointmentTipDialog() {
        dismissDialog()
        dialog = globalDialog {
            // Same structure as the wait dialog, but the button cancels the workstation
            // appointment. The content is passed as a resource id, not a resolved string.
            WaitDialog(currentActivity())
                .title(R.string.dl_tips.getString())
                .content(R.string.dl_appointment_workstation)
                .setSureBtnStr(R.string.dl_cancel.getString())
                .twoButton(false)
                .setSureClickListener { sureDialog ->
                    Api.cancelOrderWorkstation().rxData()
                        .loadingDialog()
                        .commit {
                            sureDialog.dismiss()
                        }
                }.apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
        }.apply {
            show()
        }
    }

    /**
     * Gson target for status messages; `statusData` is kept as a raw `JsonObject` so each handler
     * reads the fields it needs.
     */
    data class ChargingWebSocketWorkStatus(
        var statusCode: Int = 0,
        var statusData: JsonObject?,
        var statusMsg: String = "",
    ) {
        data class StatusData(var status: String = "")
    }
}
