/*
 * Shows a tips dialog whose title, optional title icon and optional close icon are set by chained
 * calls. Each setting lives in an observable property that pushes a changed value to its view when
 * the view is present. initView then applies every stored value once, so these calls may come
 * before or after the view is built.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.util.click

import kotlinx.android.synthetic.main.dialog_common_text_tips.*

import kotlin.properties.Delegates

/**
 * 提示类信息
 */
open class CommonTextTipsDialog(context: Context) : CommonTextDialog<CommonTextTipsDialog>(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_text_tips
    }

    private var title: String by Delegates.observable(
        context.getString(R.string.common_util_tips)
    ) { _, old, new ->
        if (old != new) {
            tv_title?.text = new
        }
    }

    @get:DrawableRes
    private var titleIconId: Int by Delegates.observable(0) { _, old, new ->
        if (old != new) {
            tv_title?.setDrawableLeft(new)
        }
    }

    /**
     * Only ever switched on, by showCloseImg; nothing here hides the icon again.
     */
    private var showClose by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            ivCloseInfo?.visibility = visible(new)
        }
    }

    override fun initView() {
        super.initView()
        setCancelable(cancellable)
        setCanceledOnTouchOutside(cancellable)
        tv_title.text = title
        tv_title.setDrawableLeft(titleIconId)
        // The close icon dismisses the dialog whether or not the dialog is cancellable.
        ivCloseInfo.click {
            dismiss()
        }
        ivCloseInfo.visibility = visible(showClose)
    }

    fun titleIconId(@DrawableRes titleIconId: Int): CommonTextTipsDialog {
        this.titleIconId = titleIconId
        return this
    }


    fun title(@StringRes strId: Int): CommonTextTipsDialog {
        return title(context.getString(strId))
    }

    fun title(title: CharSequence): CommonTextTipsDialog {
        this.title = title.toString()
        return this
    }

    fun showCloseImg(): CommonTextTipsDialog {
        this.showClose = true
        return this
    }
}
