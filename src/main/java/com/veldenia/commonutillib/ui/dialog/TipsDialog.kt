/*
 * A deprecated confirmation dialog with a title, a message and one or two buttons. Chained setters
 * store values in fields, and initView copies those fields onto the views. Some setters also
 * update the view at once, if findViewById finds it. Confirm runs the listener and then dismisses.
 * Cancel calls cancel().
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes

import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString

/**
 * 对话框类： 没有文字输入框提示
 */

@Deprecated("逐步废弃，能用就用 commonTipsDialog... 代替")
class TipsDialog(context: Context) :
    GsBaseDialog<TipsDialog>(context) {

    /**
     * The title defaults to the common tips string unless title() replaces it.
     */
    private var title: String = getString(R.string.common_util_tips)
    private var content: String? = null
    /**
     * The default listener does nothing, so confirm only dismisses.
     */
    private var listener: (TipsDialog) -> Unit = {}
    private var twoButton: Boolean = true
    /**
     * This is non-null at the start and its setter takes a non-null Int, so initView always sets a
     * confirm-button background.
     */
    private var resourceId:Int? = R.drawable.common_shape_btn_main_unchecked
    /**
     * Null means the layout's own background is kept.
     */
    private var backgroundColor: Int? = null
    private var sureBtnStr: String? = null
    private var cancelStr: String? = null
    private var textColor: Int? = null

    companion object {
        fun create(context: Context): TipsDialog {
            return TipsDialog(context)
        }
    }

    override fun getLayoutId(): Int = R.layout.common_util_dialog_tips

    /**
     * Fields are read once, here. Setters called later reach the views only through their own
     * findViewById updates.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_dialog_tips_title).text = title
        findViewById<TextView>(R.id.tv_dialog_tips_content).text = content
        // A null confirm or cancel label falls back to the matching string resource.
        findViewById<Button>(R.id.btn_dialog_tips_sure).text = (sureBtnStr ?: getString(R.string.common_util_confirm))
        findViewById<Button>(R.id.btn_dialog_tips_cancel).text = cancelStr ?: getString(R.string.common_util_cancel)

        resourceId?.let { resourceId ->
            findViewById<Button>(R.id.btn_dialog_tips_sure).setBackgroundResource(resourceId)
        }
        textColor?.let{
            findViewById<Button>(R.id.btn_dialog_tips_sure).setTextColor(it)
        }
        // The listener runs before dismiss, so it still gets the showing dialog.
        findViewById<Button>(R.id.btn_dialog_tips_sure).click {
            listener(this@TipsDialog)
            dismiss()
        }
        findViewById<Button>(R.id.btn_dialog_tips_cancel).click {
            // Dialog.cancel() also notifies any cancel listener before dismissing.
            cancel()
        }
        //设置按钮是否显示
        findViewById<Button>(R.id.btn_dialog_tips_cancel).visibility = if (twoButton) View.VISIBLE else View.GONE
        // With twoButton false, the cancel button is GONE and takes no space. The background color
        // is applied only when one was set.
        backgroundColor?.let { findViewById<LinearLayout>(R.id.ll_dialog_tips_out).setBackgroundColor(it) }
    }

    fun title(title: String): TipsDialog {
        this.title = title
        return this
    }

    /**
     * Both resource overloads resolve the text through context.getString and then delegate to the
     * String version.
     */
    fun title(@StringRes strId: Int): TipsDialog {
        title(context.getString(strId))
        return this
    }

    fun content(content: String): TipsDialog {
        this.content = content
        return this
    }

    fun content(@StringRes strId: Int): TipsDialog {
        content(context.getString(strId))
        return this
    }

    fun setSureClickListener(listener: (TipsDialog) -> Unit): TipsDialog {
        this.listener = listener
        return this
    }

    fun twoButton(two: Boolean = true): TipsDialog {
        this.twoButton = two
        return this
    }

    /**
     * The safe call skips the view update when findViewById returns null. The stored value is
     * still used by initView.
     */
    fun setSureDrawable(resourceId: Int): TipsDialog {
        this.resourceId = resourceId
        findViewById<Button>(R.id.btn_dialog_tips_sure)?.let {
            it.setBackgroundResource(resourceId)
        }
        return this
    }

    /**
     * Unlike the other setters, this one returns Unit and cannot be chained.
     */
    fun setBackground(colorInt:Int) {
        this.backgroundColor = colorInt
        findViewById<LinearLayout>(R.id.ll_dialog_tips_out)?.setBackgroundColor(colorInt)
    }

    fun setSureBtnStr(str: String):TipsDialog {
        this.sureBtnStr = str
        findViewById<Button>(R.id.btn_dialog_tips_sure)?.let { it.text = str }
        return this
    }

    fun setCancelBtnStr(str: String): TipsDialog {
        this.cancelStr = str
        findViewById<Button>(R.id.btn_dialog_tips_cancel)?.let { it.text = str }
        return this
    }

    fun setTextColor(colorInt: Int): TipsDialog {
        this.textColor = colorInt
        findViewById<Button>(R.id.btn_dialog_tips_sure)?.let { it.setTextColor(colorInt) }
        return this
    }
}
