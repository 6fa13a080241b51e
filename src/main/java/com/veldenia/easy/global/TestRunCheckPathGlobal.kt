/*
 * Shows progress of path updates from websocket notice 2220 in a dialog. Each message's current
 * and total counts either refresh an open dialog or create one, and equal counts dismiss it.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.weak
import com.veldenia.easy.dialog.UpdatePathDialog

/**
 * 检测路径更新情况
 */
object TestRunCheckPathGlobal : BaseGlobal {
    private var mDialog: UpdatePathDialog? by weak()
    /**
     * Without a showing dialog, a new one is built on the current activity with the received
     * counts.
     */
    private fun updateProgress(current: Long, total: Long) {
        if (mDialog?.isShowing == true) {
            mDialog?.updateProgress(current, total)
        } else {
            mDialog = UpdatePathDialog(currentActivity(), current, total)
            mDialog?.show()
        }
    }

    private fun dismissDialog(){
        if (mDialog?.isShowing == true) mDialog?.superDismiss()
    }

    override fun start() {
        RxWebSocket.getNoticeStatus(2220)
            .map {
                // Both counts are read as Long from the keys current and total.
                val current = it.asJsonObject["current"].asLong
                val total = it.asJsonObject["total"].asLong
                current to total
            }
            .commit {
                val (current, total) = it
                when {
                    // For example, 40 of 40 dismisses the dialog, while 12 of 40 updates it; a
                    // current above total also keeps it open.
                    current == total -> {
                        dismissDialog()
                    }
                    current != total -> {
                        updateProgress(current, total)
                    }
                }
            }
    }
}
