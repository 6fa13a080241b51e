/*
 * Wraps a single-button tips dialog with a loading icon that is shown during task initialization.
 * Its button asks the SDK to stop initialization and cancels the dialog once that request
 * completes. Text set through content() reaches the dialog only when it changes, and dismiss()
 * closes the dialog once until show() is called again.
 */
package com.veldenia.easy.dialog

import android.content.Context
import androidx.annotation.StringRes
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsservicesdkgenerate.CmdDelegate
import kotlin.properties.Delegates

/**
 * 开始任务从初始化启动的时候，就有一个初始化的loading蒙层
 * 这个蒙层可以强行关闭
 */
class InitLoadingDialogDelegate(context: Context) {

    /**
     * Resolved on first use, which happens only when the confirm button is clicked.
     */
    private val cmdApi: CmdDelegate by lazy { GsSDK.getCmdApi() }
    private var isDismiss: Boolean = false

    private var dialog: CommonIconTextTipsDialog = CommonIconTextTipsDialog(context)
        .content(context.getString(R.string.res_robot_roating_tips))
        .iconId(R.drawable.icon_circle_loading)
        .iconSize(240.pt2pxInt(), 240.pt2pxInt())
        .singleButton(true)
        .btnConfirmContent(R.string.cp_cancel)
        .dismissAnim(null)
        .apply {
            onConfirmButtonClicked {
                // The dialog is cancelled only in the commit callback, so it stays open until the
                // stop request delivers its result.
                commit(cmdApi.stopInitialize().rxData()) {
                    cancel()
                }
            }
        }

    /**
     * Both content overloads assign here, and the dialog text is updated only when the new string
     * differs from the stored one.
     */
    private var content: String by Delegates.observable(getString(R.string.task_init_loading_tips)) { _, old, new ->
        if (old != new) dialog.content(new)
    }

    fun content(@StringRes strId: Int): InitLoadingDialogDelegate {
        content = getString(strId)
        return this
    }

    fun content(content: String): InitLoadingDialogDelegate {
        this.content = content
        return this
    }

    fun show() {
        isDismiss = false
        dialog.show()
    }

    fun dismiss() {
        // Repeat calls do nothing until show() clears the flag.
        if (isDismiss) {
            return
        }
        isDismiss = true
        try {
            dialog.superDismiss()
        } catch (e: Exception) {
        }
    }

    fun setOnCancelListener(listener: () -> Unit): InitLoadingDialogDelegate {
        dialog.setOnCancelListener { listener() }
        return this
    }
}
