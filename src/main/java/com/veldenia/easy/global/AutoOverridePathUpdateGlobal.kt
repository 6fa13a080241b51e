/*
 * Follows progress notices of type 2221, each carrying current and total counts, and mirrors them
 * in a progress dialog. While the two differ, the dialog is created or updated; once they match,
 * it is closed. The dialog is held through a weak reference.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.weak
import com.veldenia.easy.R
import com.veldenia.easy.dialog.UpdatePathDialog

/**
 * 更新进度
 */
object AutoOverridePathUpdateGlobal : BaseGlobal {

    override fun start() {
        RxWebSocket.getNoticeStatus(2221)
                .map {
                    Pair(it.asJsonObject.get("current").asLong, it.asJsonObject.get("total").asLong)
                }.commit {
                    val current = it.first
                    val total = it.second
                    // For example, 3 of 10 updates the dialog, and 10 of 10 closes it.
                    if (current == total) {
                        dismissDialog()
                    } else if (current != total) {
                        updateProgress(current, total)
                    }
                }
    }

    /**
     * 对话框
     */
    private var mDialog: UpdatePathDialog? by weak()

    private fun updateProgress(current: Long, total: Long) {
        // A dialog that is not showing, or no longer referenced, is replaced by a new one in the
        // current activity.
        if (mDialog?.isShowing == true) {
            mDialog?.updateProgress(current, total)
        } else {
            mDialog = UpdatePathDialog(currentActivity(), current, total, R.string.path_update)
            mDialog?.show()
        }
    }

    private fun dismissDialog() {
        if (mDialog?.isShowing == true) {
            // Only a dialog that is still showing is closed.
            mDialog?.superDismiss()
        }
    }
}
