/*
 * Shows a tips dialog with an icon beside the title, a message, a styled sure button and an
 * optional cancel button; it can only be built through create and is configured by chained
 * setters. Settings live in private fields that initView copies onto the views of
 * dialog_warning_tips. The icon, button drawable, label, text color and background setters also
 * update the view directly when findViewById finds it. The sure button runs the registered lambda
 * and then dismisses; cancel calls cancel() and runs no callback.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.gsdatalib.R
import kotlin.properties.Delegates

/**
 * 带图标的提示信息框
 */
 class WarningTipsDialog private constructor(context: Context) : GsBaseDialog<WarningTipsDialog>(context) {
     companion object{
         /**
          * This is the only way to get an instance, because the constructor is private.
          */
         fun create(context: Context):WarningTipsDialog{
             return WarningTipsDialog(context)
         }
     }
    private var listener: (WarningTipsDialog) -> Unit = {}
    private var twoButton: Boolean = true
    private var title: String = getString(R.string.dl_tips)
    private var content: String? = null
    private var textColor: Int? = null
    /**
     * Starts as the blue shape drawable, so the sure button uses it unless setSureDrawable
     * replaces it; no shown setter ever makes it null.
     */
    private var resourceId: Int? = R.drawable.dl_dialog_blue_shape
    private var sureBtnStr: String? = null
    private var backgroundColor: Int? = null
    /**
     * Observable so that a changed icon id reaches the title view at once. Assigning the same id
     * skips the update, and initView applies the current value either way.
     */
    private var titleIconId: Int by Delegates.observable(0) { property, oldValue, newValue ->
        if (oldValue != newValue) {
            findViewById<SVGTextView>(R.id.tv_dialog_tips_title)?.setDrawableLeft(newValue)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_warning_tips
    }

    override fun initView() {
        // 标题，
        findViewById<SVGTextView>(R.id.tv_dialog_tips_title).text = title
        //内容
        findViewById<TextView>(R.id.tv_dialog_tips_content).text = content
        //确定按钮
        findViewById<Button>(R.id.btn_dialog_tips_sure).text =
                sureBtnStr ?: getString(android.R.string.ok)
        resourceId?.also {
            findViewById<Button>(R.id.btn_dialog_tips_sure).setBackgroundResource(it)
        }
        textColor?.also {
            findViewById<Button>(R.id.btn_dialog_tips_sure).setTextColor(it)
        }
        //button
        findViewById<Button>(R.id.btn_dialog_tips_sure).click {
            // The listener runs before dismiss, so it still sees the dialog open.
            listener.invoke(this)
            this.dismiss()
        }
        findViewById<Button>(R.id.btn_dialog_tips_cancel).click {
            this.cancel()
        }
        // Hidden only after twoButton(false) was called.
        findViewById<Button>(R.id.btn_dialog_tips_cancel).isVisible = twoButton

        //背景颜色
        backgroundColor?.also {
            findViewById<LinearLayout>(R.id.ll_dialog_tips_out).setBackgroundColor(it)
        }

        //iconId
        findViewById<SVGTextView>(R.id.tv_dialog_tips_title).setDrawableLeft(titleIconId)

    }

    fun titleIconId(@DrawableRes titleIconId: Int): WarningTipsDialog {
        this.titleIconId = titleIconId
        return this
    }

    fun title(title: String): WarningTipsDialog {
        this.title = title
        return this
    }

    /**
     * Resolves the text through the dialog's context and forwards it to title(String), so it must
     * also be set before initView.
     */
    fun title(@StringRes strId: Int): WarningTipsDialog {
        this.title(this.context.getString(strId))
        return this
    }

    /**
     * Only stored, so it must be set before initView; nothing pushes a later value to the message
     * view.
     */
    fun content(content: String): WarningTipsDialog {
        this.content = content
        return this
    }


    fun content(@StringRes strId: Int): WarningTipsDialog {
        this.content(this.context.getString(strId))
        return this
    }

    fun setSureClickListener(listener: (WarningTipsDialog) -> Unit): WarningTipsDialog {
        this.listener = listener
        return this
    }

    fun twoButton(two: Boolean = true): WarningTipsDialog {
        this.twoButton = two
        return this
    }

    fun setSureDrawable(resourceId: Int): WarningTipsDialog {
        this.resourceId = resourceId
        this.findViewById<Button>(R.id.btn_dialog_tips_sure)?.setBackgroundResource(resourceId)
        return this
    }

    //背景颜色
    fun setBackground(@ColorInt colorInt: Int) {
        // Returns Unit, so it cannot be chained like the other setters.
        this.backgroundColor = colorInt
        this.findViewById<LinearLayout>(R.id.ll_dialog_tips_out)?.setBackgroundColor(colorInt)
    }

    fun setSureBtnStr(str: String): WarningTipsDialog {
        this.sureBtnStr = str
        this.findViewById<Button>(R.id.btn_dialog_tips_sure)?.text = str
        return this
    }

    fun setTextColor(@ColorInt colorInt: Int): WarningTipsDialog {
        textColor = colorInt
        this.findViewById<Button>(R.id.btn_dialog_tips_sure)?.setTextColor(colorInt)
        return this
    }

}
