/*
 * Provides a dialog whose content is a single-line edit field and whose confirm button passes the
 * trimmed input to a caller's callback. Instances come only from create, and checkNull and
 * setSureClickListener return the dialog so calls can be chained. The handler goes on the right
 * button when mBtnNum is 2 and on the middle button when it is 1, so the button count must be set
 * before setSureClickListener.
 */
package com.veldenia.commonutillib.ui.dialog

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.flyco.dialog.listener.OnBtnClickL
import com.veldenia.commonutillib.ui.view.GsEditView

class InputDialog private constructor(context: Context) : CommDialog<InputDialog>(context) {

    private lateinit var editText: EditText

    override fun createContentView(): View {
        // Keeps the soft keyboard hidden when the dialog first appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        return GsEditView(mContext).apply {
            setTextSize(dp2px(15f).toFloat())
            // The click handlers read the text from this field, so createContentView must run
            // before any button is clicked.
            editText = this
            setSingleLine()
        }
    }

    companion object {
        fun create(context: Context): InputDialog = InputDialog(context)
    }

    fun checkNull(checkNull: Boolean = true, doOnNull: (() -> Unit)) :InputDialog {
        this.checkNull = checkNull
        this.doOnNull = doOnNull
        return this
    }

    var checkNull = false

    var doOnNull: (() -> Unit) = {}

    fun setSureClickListener(listener: (String) -> Unit): InputDialog {
        // For any other mBtnNum value no handler is attached.
        if (mBtnNum == 2) {
            mOnBtnRightClickL = object : OnBtnClickL {
                override fun onBtnClick() {
                    val string = editText.text.toString()
                    val trimString = string.trim()

                    // Input of only spaces, such as "  ", trims to "" and calls doOnNull while the
                    // dialog stays open. Without checkNull, "" is passed to the listener.
                    if (checkNull && trimString.isBlank()){
                        doOnNull()
                        return
                    }
                    listener(trimString)
                    this@InputDialog.dismiss()
                }
            }
        } else if (mBtnNum == 1) {
            mOnBtnMiddleClickL = object : OnBtnClickL {
                override fun onBtnClick() {
                    val string = editText.text.toString()
                    val trimString = string.trim()
                    if (checkNull && trimString.isBlank()){
                        doOnNull()
                        return
                    }
                    listener(trimString)
                    this@InputDialog.dismiss()
                }
            }
        }
        return this
    }
}
