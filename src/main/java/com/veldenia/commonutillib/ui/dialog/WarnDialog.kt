/*
 * Shows a warning dialog with a title, message, icon and icon caption, set through chainable
 * setters that each return the same instance. The setters only store values in fields. initView
 * copies those fields into the layout's views and wires the confirm button. On confirm, the stored
 * listener decides the outcome: true dismisses the dialog and false keeps it open. The title and
 * the message both start from the same tips string, and the caption starts empty.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.util.getString

class WarnDialog(context: Context) : CommonDialog<WarnDialog>(context) {

    /**
     * The default returns true, so confirm dismisses the dialog unless a listener that returns
     * false is set.
     */
    private var sureClickListener: (WarnDialog) -> Boolean = { true }
    private var title = getString(R.string.common_util_tips)
    private var msg = getString(R.string.common_util_tips)
    @DrawableRes
    private var iconId: Int = R.drawable.svg_drawable_warn
    private var iconDesc: String = ""

    override fun getLayoutId() = R.layout.dialog_warn_layout

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_warn_dialog_title).text = title
        findViewById<TextView>(R.id.tv_warn_dialog_content).text = msg
        findViewById<AppCompatImageView>(R.id.iv_warn_dialog_icon).setImageResource(iconId)
        findViewById<TextView>(R.id.tv_warn_dialog_icon_desc).text = iconDesc

        onConfirmButtonClicked {
            if(sureClickListener(this)) {
                dismiss()
            }
        }
    }

    /**
     * 监听器返回false可以阻止dialog默认执行dismiss的行为
     */
    fun setOnSureClickListener(listener: (WarnDialog) -> Boolean): WarnDialog {
        this.sureClickListener = listener
        return this
    }

    fun title(@StringRes strId: Int): WarnDialog = title(getString(strId))

    fun title(title: CharSequence): WarnDialog {
        // toString keeps only the plain text, so any styling spans on the argument are dropped.
        this.title = title.toString()
        return this
    }

    fun content(@StringRes strId: Int): WarnDialog = content(getString(strId))

    fun content(msg: CharSequence): WarnDialog {
        this.msg = msg.toString()
        return this
    }

    fun icon(@DrawableRes drawableId: Int): WarnDialog {
        iconId = drawableId
        return this
    }

    fun iconDesc(desc: String): WarnDialog {
        iconDesc = desc
        return this
    }


}
