/*
 * Opens ramp assist for climbing or descending, but only after the device reports manual mode.
 * start(isUp) reads one device status and rejects the request in auto mode. Otherwise it calls the
 * open endpoint and passes the returned data to the view's go, while a loading dialog is shown.
 * Every failure becomes an error toast.
 */
package com.veldenia.easy.rampassist

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api

class RampAssistPresenterImpl1 : PresenterDelegate<RampAssistContract1.RampAssistView1>(), RampAssistContract1.RampAssistPresenter1 {


    override fun start() {
    }

    override fun start(isUp: Boolean) {

        // Only the first status is used; autoMode is read with true as its default, so a status
        // that can't be read as manual blocks opening.
        RxWebSocket.getDeviceStatus()
                .map { (it["autoMode"]).toBooleanOrDefault(true) }

                .take(1)
                .flatMap { isAuto ->
                    // Ramp assist can only be opened in manual mode
                    if (isAuto) {
                        // This message is matched in the error handler to show the manual-mode
                        // tip.
                        throw IllegalStateException("APP_PLACE_HOLDER1")
                    } else {
                        Api.openRampAssist(if (isUp) "climb" else "downhill").map {
                            if (!it.isSuccessed) {
                                // The errorCode becomes the exception message, so the handler can
                                // single out 2100200001; any other message, null included, gets
                                // the generic toast.
                                throw IllegalStateException(it.errorCode)
                            }
                            it.data
                        }
                    }

                }
                .loadingDialog()
                .commitWithError(
                        { data ->
                            view.go(isUp = isUp, data = data!!)
                        }, { err ->
                    when (err.message) {
                        "APP_PLACE_HOLDER1" -> getString(R.string.easy_tips_ramp_assit_check_manual).errorToast()
                        "2100200001" -> getString(R.string.easy_error_ramp_assit_low_battery).errorToast()
                        else -> getString(R.string.easy_error_ramp_assit_other).errorToast()
                    }
                }
                )
    }
}
