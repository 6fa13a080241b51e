/*
 * Shows live charging progress from the websocket device-status stream. It closes, and calls the
 * listener, when the rounded battery reaches 100, when charging ends, or when the user cancels.
 * Both subscriptions are bound to the dialog's lifecycle.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.content.Context
import android.widget.TextView
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toDoubleOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.R
import kotlin.math.roundToInt

class ChargingDialog constructor(context: Context, private val listener:() -> Unit) :
    GsBaseDialog<ChargingDialog>(context) {

    override fun getLayoutId() =
        R.layout.dl_dialog_charging_dialog

    override fun initView() {
        super.initView()
        // A missing or unparsable battery value falls back to 50. Rounding means 99.6 already
        // counts as 100. distinctUntilChanged means the text is rewritten only when the whole
        // percentage changes.
        commit(RxWebSocket.deviceStatus
            .map { it["battery"].toDoubleOrDefault(50.0).roundToInt() }
            .distinctUntilChanged()
            .bindonDestroy(life())) {
            findViewById<TextView>(R.id.tv_charging_text).text =
                String.format(getString(R.string.dl_charging_battery), it)
            if (it == 100) {
                dismiss()
                listener.invoke()
            }
        }

        //等待充电状态变化
        commit(RxWebSocket.deviceStatus
            .map { it["robotChargerStatus"].toIntOrDefault().let { status -> status ==1 ||status == 3 } }
            .distinctUntilChanged()
            .filter { !it }
            .bindonDestroy(life())){
            // A status of 1 or 3 counts as charging. Because filter runs after
            // distinctUntilChanged, a first status that is not charging also passes, so the dialog
            // closes at once.
            dismiss()
            listener.invoke()
        }

        findViewById<GsButton>(R.id.btn_cancel_charging).click {
            dismiss()
            listener.invoke()
        }
    }

    /**
     * dismiss is routed to superDismiss, so every close path in this class goes through it.
     */
    override fun dismiss() {
        superDismiss()
    }

}
