/*
 * Watches the websocket for notice 2100, passed through debounceFirst with a 500 ms window, and
 * checks which screen is in front. On most screens it turns the scrubber's auto mode off through
 * the API. On the lock or login screen it posts an event on the bus instead.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.debounceFirst
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.ScrubberConfigBean
import java.util.concurrent.TimeUnit

object SwitchManualGlobal : BaseGlobal {

    override fun start() {
        // 2100: switch-to-manual notice code
        RxWebSocket.getNoticeStatus(2100).debounceFirst(500, TimeUnit.MILLISECONDS).commit {
            val simpleName = currentActivity().javaClass.simpleName
            // The match is on the class's simple name only. On these two screens no device call is
            // made.
            if (simpleName != "LockScreenActivity"
                && simpleName != "LoginActivity"
            ) {
                // 切手动模式
                Api.operateScrubberDevice(
                    mutableListOf(
                        ScrubberConfigBean("auto_mode", "bool",  "false")
                    )
                ).rxData().commit {}
            } else {
                // The payload is empty; only the event name carries meaning.
                RxBus.post("REQUEST_CHANGE_AUTO_MODE", "")
            }
        }
    }


}
