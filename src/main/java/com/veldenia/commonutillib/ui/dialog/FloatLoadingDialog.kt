/*
 * A loading dialog that shows a chosen icon or a default drawable. initView applies the choice,
 * and icon applies it again when the view can already be found.
 */
package com.veldenia.commonutillib.ui.dialog

import androidx.annotation.DrawableRes
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.view.GsImageView

class FloatLoadingDialog : GsBaseGlobalDialog() {
    init {
        dismissAnim(null)
    }

    override fun getLayoutId() =
        R.layout.dialod_loading
    override fun initView() {
        super.initView()
        findViewById<GsImageView>(R.id.iv_dialog_loading_icon).setImageResource(if (iconId != 0) iconId else R.drawable.loading_default)
    }

    /**
     * Zero means no icon was chosen, so the default drawable is used.
     */
    private var iconId: Int = 0

    fun icon(@DrawableRes resId: Int): FloatLoadingDialog {
        iconId = resId
        // The ?. skips the update when the view is not found, and initView applies iconId later.
        findViewById<GsImageView>(R.id.iv_dialog_loading_icon)?.setImageResource(if (iconId != 0) iconId else R.drawable.loading_default)
        return this
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        // Cancelling by touching outside and general cancelability follow the same flag.
        setCancelable(cancel)
        super.setCanceledOnTouchOutside(cancel)
    }

}
