/*
 * Builds a confirmation dialog from chained setters. The setters store the title, message,
 * optional variant line, button label, button text color and background in private fields, and
 * initView writes them onto the views of dialog_wait. Neither button closes the dialog by itself:
 * each only calls the lambda registered for it, so a caller that wants it closed must dismiss from
 * its listener. The label, text color and background setters also push their value onto the view
 * when findViewById finds it.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.R

class WaitDialog(context: Context) : GsBaseDialog<WaitDialog>(context) {
    /**
     * Both click lambdas default to no-ops, so a button whose listener was never set does nothing
     * when pressed.
     */
    private var listener: (WaitDialog) -> Unit = {}
    private var listenerCancel: (WaitDialog) -> Unit = {}
    private var twoButton: Boolean = true
    private var title: String = getString(R.string.dl_tips)
    private var content: String? = null
    private var variant: String = ""
    private var textColor: Int? = null
    private var sureBtnStr: String? = null
    private var backgroundColor: Int? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_wait
    }

    override fun initView() {
        //内容
        findViewById<TextView>(R.id.tv_dialog_title).text = title
        findViewById<TextView>(R.id.tv_dialog_content).text = content
        // An empty variant hides this line, and any non-empty text shows it; for example,
        // variant("v2") shows "v2".
        findViewById<TextView>(R.id.tv_variant).apply {
            this.isVisible = variant.isNotEmpty()
        }.text = variant

        // A label stored by setSureBtnStr wins; otherwise the dl_ok string is used.
        findViewById<Button>(R.id.btn_dialog_sure).text = sureBtnStr ?: getString(R.string.dl_ok)
        textColor?.also {
            findViewById<Button>(R.id.btn_dialog_sure).setTextColor(it)
        }

        //确定
        findViewById<Button>(R.id.btn_dialog_sure).click {
            listener.invoke(this)
        }
        //取消
        findViewById<Button>(R.id.btn_dialog_cancel).click {
            listenerCancel.invoke(this)
        }
        // Cancel is visible by default; twoButton(false) leaves only the sure button.
        findViewById<Button>(R.id.btn_dialog_cancel).isVisible = twoButton

        //背景颜色
        backgroundColor?.also {
            findViewById<LinearLayout>(R.id.ll_dialog_tips_out).setBackgroundColor(it)
        }
    }

    /**
     * Only stored, never pushed to the view, so it must be set before initView reads it.
     */
    fun content(content: String): WaitDialog {
        this.content = content
        return this
    }


    fun content(@StringRes strId: Int): WaitDialog {
        this.content(this.context.getString(strId))
        return this
    }

    fun setSureClickListener(listener: (WaitDialog) -> Unit): WaitDialog {
        this.listener = listener
        return this
    }

    fun setCancelClickListener(listener: (WaitDialog) -> Unit): WaitDialog {
        this.listenerCancel = listener
        return this
    }

    fun twoButton(two: Boolean = true): WaitDialog {
        this.twoButton = two
        return this
    }

    fun title(title: String): WaitDialog {
        this.title = title
        return this
    }

    /**
     * Like content and title, this only takes effect if set before initView runs.
     */
    fun variant(variant: String): WaitDialog {
        this.variant = variant
        return this
    }

    /**
     * Unlike the other setters this returns Unit and cannot be chained. The safe call skips the
     * view when it is not found, and initView applies the stored color later.
     */
    fun setBackground(@ColorInt colorInt: Int) {
        this.backgroundColor = colorInt
        this.findViewById<LinearLayout>(R.id.ll_dialog_tips_out)?.setBackgroundColor(colorInt)
    }

    fun setSureBtnStr(str: String): WaitDialog {
        this.sureBtnStr = str
        this.findViewById<Button>(R.id.btn_dialog_sure)?.text = str
        return this
    }

    fun setTextColor(@ColorInt colorInt: Int): WaitDialog {
        textColor = colorInt
        this.findViewById<Button>(R.id.btn_dialog_sure)?.setTextColor(colorInt)
        return this
    }

}
