/*
 * Maps the device status loadingStatus value to a floating loading dialog. A value of 0 dismisses
 * the dialog, 1 shows it with a fixed text, and any other value leaves it as it is.
 */
package com.veldenia.easy.global

import android.widget.TextView
import androidx.annotation.CallSuper
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.ui.dialog.FloatLoadingDialog
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.easy.R

object LoadingStatusGlobal: BaseGlobal {
    /**
     * The dialog is built on its first use inside the subscription.
     */
    private val loadingDialog by lazy { FloatLoadingDialog() }

    @CallSuper
    override fun stop() {
        super.stop()
    }


    override fun start() {
        RxWebSocket.getDeviceStatus()
            .map { it["loadingStatus"].toIntOrDefault() }
            .distinctUntilChanged()
            .commit {
                // With distinctUntilChanged, a sequence such as 1, 1, 0 shows the dialog once and
                // then dismisses it.
                when (it) {
                    0 -> {
                        loadingDialog.dismiss()
                    }

                    1 -> {
                        loadingDialog.show(getString(R.string.easy_dialog_loading_status_content1))
                    }
                }
            }
    }

    /**
     * Sets the text after show(), so the content view is looked up on a dialog that is already
     * showing.
     */
    private fun FloatLoadingDialog.show(content: String) {
        this.show()
        findViewById<TextView>(R.id.tv_dialog_loading_content).text = content
    }
}
