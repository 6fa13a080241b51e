/*
 * Follows notice status 2222 on the main thread and shows a rollover warning dialog while the
 * status is true.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.weak

import io.reactivex.android.schedulers.AndroidSchedulers

object RolloverGlobal : BaseGlobal {
    private var dialog by weak<RolloverWarningDialog>()

    override fun start() {

        RxWebSocket.getNoticeStatus(2222)
            .observeOn(AndroidSchedulers.mainThread())
            .map { d ->
                d.asJsonPrimitive.asBoolean
            }
            .distinctUntilChanged()
            .commit {
                // Dismissing before the check also closes the dialog when the status turns false,
                // so at most one dialog stays open.
                dialog?.superDismiss()
                if (it) {
                    dialog = RolloverWarningDialog(currentActivity())
                    dialog?.show()
                }
            }
    }

}
