/*
 * Mirrors the device status stream onto the ramp assist screen and closes the screen when ramp
 * mode ends. start samples status every 3700 ms, delays each sample by 1000 ms and drops repeated
 * maps. It then updates the view on the main thread and finishes the activity when the stream
 * completes or fails.
 */
package com.veldenia.easy.rampassist

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RampAssistData
import java.util.concurrent.TimeUnit

class RampAssistPresenterImpl2 : PresenterDelegate<RampAssistContract2.RampAssistView2>(), RampAssistContract2.RampAssistPresenter2 {

    override fun exitRampMode() = Api.closeRampAssist().loadingDialog()

    override fun start() {



    }


    override fun start(data: RampAssistData, isUp: Boolean) {

        RxWebSocket.getDeviceStatus()
                .sample(3700, TimeUnit.MILLISECONDS)
                .delay(1000, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .doOnNextMainThread { params -> view.updateView(data = data, param = params, isUp = isUp) }
                .takeUntil {
                    val auto = it["autoMode"].toBooleanOrDefault()
                    val ramp = it["rampAssistStatus"].toBooleanOrDefault()
                    // Either condition ends tracking; updateView runs upstream, so the status that
                    // ends tracking is still shown before finishActivity.
                    auto || !ramp
                }
                .doOnTerminate {
                    finishActivity()
                }
                .commit { }

    }
}
