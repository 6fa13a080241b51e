/*
 * Shows a single sensor-abnormal notice on whichever activity is currently resumed, driven by a
 * status stream. When the companion object initializes, it combines resumed activities with a
 * boolean status from websocket notices and the event bus. A true status opens a new dialog, and a
 * false one asks the current dialog to clear the status. show and dismiss keep
 * curElevatorAbnormalSensorDialog pointing at the open dialog, so a newer dialog replaces an older
 * one.
 */
package com.veldenia.easy.view

import android.app.Activity
import android.content.Context
import android.widget.Button
import androidx.lifecycle.Lifecycle
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.registerActivityLifecycle
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.TimeUnit

class ElevatorAbnormalSensorDialog private constructor(context: Context) : GsBaseDialog<ElevatorAbnormalSensorDialog>(context) {
    override fun getLayoutId() = R.layout.easy_dialog_elevator_abnormal_sensor

    override fun initView() {
        // The dialog cannot be closed by back or by an outside touch, so it closes only through
        // the confirm button or a false status.
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)

        findViewById<Button>(R.id.btn_dialog_tips_sure).click {
            removeStatus()
        }
    }


    private fun removeStatus() {
        // mContext must implement BaseView, or the cast throws.
        val commonDialog = Api.operateSensors().loadingDialog(mContext as BaseView)
        commonDialog.commit {
            dismiss()
            RxBus.post(ElevatorAbnormalSensorDialog::class.java.simpleName, false)
        }
    }


    @Synchronized
    override fun show() {
        // Closing any open instance first keeps at most one dialog on screen; the replaced
        // dialog's dismiss clears the field before this instance is assigned.
        curElevatorAbnormalSensorDialog?.dismiss()
        curElevatorAbnormalSensorDialog = this
        super.show()
    }

    override fun dismiss() {
        curElevatorAbnormalSensorDialog = null
        super.dismiss()
    }

    companion object {

        // The dialog currently shown, if any
        var curElevatorAbnormalSensorDialog: ElevatorAbnormalSensorDialog? = null

        init {
            val activityObservable = Observable.create<Activity> { emitter ->
                registerActivityLifecycle(GsAPP.get()) { activity: Activity, event: Lifecycle.Event ->
                    if (event == Lifecycle.Event.ON_RESUME && !emitter.isDisposed) {
                        emitter.onNext(activity)
                    }
                }
            }
            Observables.combineLatest(
                    activityObservable,
                    RxWebSocket.getNoticeStatus(1540, 801).map {
                        // Code 1540 maps to true and 801 maps to false; distinctUntilChanged drops
                        // repeated values, so a second 1540 in a row does not emit again.
                        it.statusCode == 1540
                    }.mergeWith(RxBus.toListener(ElevatorAbnormalSensorDialog::class.java.simpleName.hashCode(), Boolean::class.java))
                            .distinctUntilChanged()
            ).delay(
                    200,
                    TimeUnit.MILLISECONDS
            ).commit { (activity: Activity, status: Boolean) ->
                if (status) {
                    ElevatorAbnormalSensorDialog(activity).show()
                } else {
                    curElevatorAbnormalSensorDialog?.removeStatus()
                }
            }
        }

        /**
         * The body is empty; calling it makes the companion object initialize, which runs the
         * subscription above.
         */
        fun init() {}
    }
}
