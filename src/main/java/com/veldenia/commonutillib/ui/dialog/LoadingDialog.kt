/*
 * Shows a loading icon and message, using a default drawable when the icon id is 0 and the
 * please-wait string when the message is "". icon and content store the value and update the view
 * at once if it can be found, and initView applies the stored values. A flag lets dismiss act only
 * once per show.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.view.GsImageView
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.getString

class LoadingDialog(context: Context) : GsBaseDialog<LoadingDialog>(context) {
    private var iconId: Int = 0
    private var content: String = ""

    init {
        dismissAnim(null)
        content = getString(R.string.common_util_please_wait)
    }
    override fun getLayoutId() = R.layout.dialod_loading

    override fun initView() {
        val defaultIcon = R.drawable.loading_default
        findViewById<GsImageView>(R.id.iv_dialog_loading_icon).setImageResource(if (iconId==0) defaultIcon else iconId)
        findViewById<SVGTextView>(R.id.tv_dialog_loading_content).setText(if (content=="") getString(R.string.common_util_please_wait) else content )
    }

    fun icon(@DrawableRes resId: Int): LoadingDialog {
        iconId = resId
        findViewById<GsImageView>(R.id.iv_dialog_loading_icon)?.setImageResource(if (iconId==0) R.drawable.loading_default else iconId)
        return this
    }

    /**
     * Resolves the string and delegates, so an empty resource string also falls back to
     * please-wait.
     */
    fun content(@StringRes strId: Int): LoadingDialog {
        content(getString(strId))
        return this
    }

    fun content(content: String): LoadingDialog {
        this.content = content
        findViewById<SVGTextView>(R.id.tv_dialog_loading_content)?.setText(if (content == "") getString(R.string.common_util_please_wait) else content)
        return this
    }

    private var isDismiss: Boolean = false
    override fun show() {
        isDismiss = false
        super.show()
    }

    override fun dismiss() {
        // Ignore repeated dismiss calls until the dialog is shown again
        if (isDismiss) return

        isDismiss = true
        try {
            // Any exception is swallowed and isDismiss stays true, so the dismiss is not retried
            // until the next show.
            superDismiss()
        } catch (e: Exception) {
        }

    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        // This also ties back-key cancelling to the same flag.
        setCancelable(cancel)
        super.setCanceledOnTouchOutside(cancel)
    }
}
