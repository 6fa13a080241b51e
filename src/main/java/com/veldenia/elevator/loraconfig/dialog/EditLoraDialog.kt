/*
 * Dialog for renaming a Lora: it shows the current name from the Lora passed to setInit, enables
 * the confirm button only for a new name of 1 to 20 characters, and on confirm passes a new Lora
 * with that name and the old address to the registered listener. While the soft keyboard is open,
 * a KeyboardWatcher listener registered in onStart and removed in onStop slides the dialog's
 * content view, and it slides back when the keyboard closes.
 */
package com.veldenia.elevator.loraconfig.dialog

import android.content.Context
import android.widget.Button
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsEditView
import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.KeyboardWatcher
import com.veldenia.elevator.Lora
import com.veldenia.elevator.R

/**
 * description：修改Lora名字弹窗
 */
class EditLoraDialog(context: Context) : GsBaseDialog<EditLoraDialog>(context),
    KeyboardWatcher.SoftKeyboardStateListener {

    private val keyboardWatcher: KeyboardWatcher

    init {
        setCanceledOnTouchOutside(false)
        // The watcher tracks the keyboard on the window's content view, so the dialog's views must
        // already be laid out when this runs.
        keyboardWatcher = KeyboardWatcher(this.findViewById(android.R.id.content))
    }

    private var listener : ((lora: Lora) -> Unit) = {}

    private var lora : Lora? = null

    override fun getLayoutId(): Int {
        return R.layout.el_dialog_edit_lora
    }

    override fun onStart() {
        super.onStart()
        keyboardWatcher.addSoftKeyboardStateListener(this)
    }

    override fun onStop() {
        super.onStop()
        this.keyboardWatcher.removeSoftKeyboardStateListener(this)
    }

    override fun onSoftKeyboardClosed() {
        mOnCreateView.animate().translationY(0F).setDuration(200).start()
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        mOnCreateView.animate().also {
            // The offset is keyboard height minus view height, so an 800 px keyboard and a 500 px
            // view give translationY 300.
            it.translationY((keyboardHeightInPx - mOnCreateView.height).toFloat()).setDuration(200)
        }.start()
    }

    override fun initView() {
        // If setInit was not called, lora is null and the name field is left empty.
        findViewById<SVGTextView>(R.id.tv_lora_name).text = lora?.lora_name
        findViewById<Button>(R.id.btn_dialog_cancel).click {
            cancel()
        }
        findViewById<GsEditView>(R.id.et_lora_new_name)
            .rxTextChanges()
            .map { it.length in 1..20 }
            .startWith(false)
            .bindonDestroy(life())
            .commit {
                findViewById<Button>(R.id.btn_dialog_sure).apply { isEnabled = it }
            }
        findViewById<Button>(R.id.btn_dialog_sure).click {
            listener.invoke(
                Lora(
                    findViewById<GsEditView>(R.id.et_lora_new_name).text.toString(),
                    lora?.lora_address ?: ""
                )
            )
            dismiss()
        }
    }


    fun setOnSureClickListener(listener : ((name: Lora) -> Unit)) : EditLoraDialog {
        this.listener = listener
        return this
    }

    fun setInit(lora: Lora) : EditLoraDialog {
        // Stored for initView, which reads the old name and address from it.
        this.lora = lora
        return this
    }

}
