/*
 * Opens an auto-shutdown countdown dialog each time the robot status stream reports code 6,
 * passing the sec value from its status data.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.util.AppManager
import com.veldenia.commonutillib.util.weak

object RobotShutDownGlobal : BaseGlobal {
    var dialog: AutoShutDownDialog? by weak()
    override fun start() {
        commit(
            RxWebSocket.robotStatus.filter { it.statusCode == 6 }
                .map { it.statusData }
                .doOnNext {
                    // Closes a dialog left from an earlier notice so that only one is shown.
                    dialog?.superDismiss()
                    // The !! throws if there is no current non-lock-screen activity.
                    dialog =
                        AutoShutDownDialog(
                            AppManager.get().currentNotLockScreenActivity!!,
                            it.asJsonObject.getAsJsonPrimitive("sec").asLong
                        )
                    dialog?.show()
                }
        ) {
            // The dialog is shown in doOnNext; nothing else to do here.
        }
    }
}
