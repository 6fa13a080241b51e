/*
 * Shows an input dialog with a title and optional icon, one text field, and an optional check box
 * with a caption, all set through chained setters that return the dialog. Each setter stores its
 * value in an observable property. That property's callback returns early when the value is
 * unchanged; otherwise it writes the value to the matching view if the view is found. initView
 * copies the stored values into the views, so setters take effect whether they are called before
 * or after the views exist. The confirm button is enabled only while the field holds text, and the
 * public getters read the live views rather than the stored values.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.ui.view.visible
import com.veldenia.commonutillib.ui.view.visibleGone
import com.veldenia.commonutillib.util.AioHelper
import com.veldenia.commonutillib.util.click
import kotlin.properties.Delegates

open class CommonInputDialog(context: Context) : CommonDialog<CommonInputDialog>(context) {

    /**
     * Holds the field text. On a change it also moves the cursor to the end, so "abc" puts the
     * cursor at index 3.
     */
    private var inputContent: String by Delegates.observable("") { _, o, n ->

        if (o == n) return@observable

        findViewById<EditText>(R.id.input_content)?.let {
            it.setText(n)
        }
        findViewById<EditText>(R.id.input_content)?.let {
            it.setSelection(n.length)
        }


    }
    /**
     * Defaults to the common_util_tips string until title(...) is called.
     */
    private var title: String by Delegates.observable("${context.getString(R.string.common_util_tips)}") { _, o, n ->
        if (o == n) return@observable
        findViewById<SVGTextView>(R.id.tv_title)?.let {
            it.text = n
        }

    }

    /**
     * The caption view is hidden through visibleGone whenever this text is empty.
     */
    private var subContent: String by Delegates.observable("") { _, o, n ->

        if (o == n) return@observable
        findViewById<SVGTextView>(R.id.tv_check_content)?.let {
            it.text = n
        }
        findViewById<SVGTextView>(R.id.tv_check_content)?.let {
            it.visibility = visibleGone(n.isNotEmpty())
        }

    }
    private var checked: Boolean by Delegates.observable(false) { _, o, n ->

        if (o == n) return@observable
        findViewById<CheckBox>(R.id.cb_check)?.let {
            it.isChecked = n
        }
    }
    private var showBox: Boolean by Delegates.observable(false) { _, o, n ->

        if (o == n) return@observable
        findViewById<CheckBox>(R.id.cb_check)?.let {
            it.visibility = visible(n)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_common_input
    }

    override fun initView() {
        super.initView()

        // One getCancellable() value controls both back-press cancel and cancel on an outside
        // touch.
        setCancelable(getCancellable())
        setCanceledOnTouchOutside(getCancellable())

        /**
         * 标题
         * */
        findViewById<SVGTextView>(R.id.tv_title).text = title
        findViewById<SVGTextView>(R.id.tv_title).setDrawableLeft(titleIconId)

        //输入框
        val inputEdit = findViewById<EditText>(R.id.input_content)

        //输入框字符变化
        val inputObservable = inputEdit.rxTextChanges().map { it.isNotEmpty() }
        // Each text change is mapped to whether the field is non-empty, so the confirm button
        // stays disabled while the field is empty.
        commit(inputObservable) { b ->
            findViewById<Button>(R.id.btn_dialog_tips_sure).isEnabled = b
        }
        // Re-applies values set before the views were found, since the delegates cannot update a
        // view that is not there yet.
        findViewById<EditText>(R.id.input_content)?.let {
            it.setText(inputContent)
        }
        findViewById<EditText>(R.id.input_content)?.let {
            it.setSelection(inputContent.length)
        }
        //过滤特殊符号
        AioHelper.specialInputFilter(findViewById(R.id.input_content))


        /**
         * 勾选内容
         * */
        findViewById<SVGTextView>(R.id.tv_check_content).text = subContent

        // Tapping the caption flips the check box, so the caption toggles it too.
        findViewById<SVGTextView>(R.id.tv_check_content).click {
            findViewById<CheckBox>(R.id.cb_check).isChecked = !findViewById<CheckBox>(R.id.cb_check).isChecked
        }

        findViewById<SVGTextView>(R.id.tv_check_content).visibility = visibleGone(subContent.isNotEmpty())


        /**
         * CheckBox
         * */
        findViewById<CheckBox>(R.id.cb_check)?.let {
            it.visibility = visible(showBox)
        }
        findViewById<CheckBox>(R.id.cb_check)?.let {
            it.isChecked = checked
        }


    }

    /**
     * Defaults to 0, and initView passes this value to setDrawableLeft even when no icon was set.
     */
    @get:DrawableRes
    private var titleIconId: Int by Delegates.observable(0) { _, o, id ->

        if (o == id) return@observable
        findViewById<SVGTextView>(R.id.tv_title)?.let {
            it.setDrawableLeft(id)
        }
    }

    /**
     * 获取输入值
     * */
    val getInputContent: String
        get() = findViewById<EditText>(R.id.input_content)?.text?.toString() ?: ""

    /**
     * 获取选中状态
     * */
    val getCheckStatus: Boolean
        get() = findViewById<CheckBox>(R.id.cb_check)?.isChecked ?: false

    /**
     * Stores the icon and returns the dialog so calls can be chained.
     */
    fun titleIconId(@DrawableRes titleIconId: Int): CommonInputDialog {
        this.titleIconId = titleIconId
        return this
    }

    /**
     * Resolves the string resource and hands it to the CharSequence overload.
     */
    fun title(@StringRes strId: Int): CommonInputDialog {
        return title(context.getString(strId))
    }

    fun title(title: CharSequence): CommonInputDialog {
        this.title = title.toString()
        return this
    }


    fun inputContent(content: String): CommonInputDialog {
        this.inputContent = content

        // Writes the field even when the delegate skipped an unchanged value. After the user edits
        // the field, calling inputContent("ab") again still resets it to "ab" with the cursor at
        // 2.
        findViewById<EditText>(R.id.input_content)?.let {
            it.setText(this.inputContent)
        }
        findViewById<EditText>(R.id.input_content)?.let {
            it.setSelection(this.inputContent.length)
        }
        return this
    }

    /**
     * 显示多选框
     * */
    fun checkBoxShow(showBox: Boolean, checked: Boolean = false): CommonInputDialog {

        // Both arguments are stored and also written to the view once it exists.
        this.showBox = showBox
        this.checked = checked
        // Writes the view directly because the delegates skip equal values. Without this, a box
        // the user toggled would not return to the given checked state.
        findViewById<CheckBox>(R.id.cb_check)?.let {
            it.visibility = visible(showBox)
        }
        findViewById<CheckBox>(R.id.cb_check)?.let {
            it.isChecked = checked
        }

        return this
    }

    fun subContent(content: String): CommonInputDialog {
        this.subContent = content

        // Sets the visibility from the argument even when the stored text was unchanged.
        findViewById<SVGTextView>(R.id.tv_check_content)?.let {
            it.visibility = visibleGone(content.isNotEmpty())
        }

        return this
    }

    /**
     * Resolves the string resource and hands it to the String overload.
     */
    fun subContent(@StringRes strId: Int): CommonInputDialog {
        return subContent(context.getString(strId))
    }

}
