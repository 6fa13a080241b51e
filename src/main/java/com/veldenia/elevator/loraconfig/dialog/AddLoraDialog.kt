/*
 * Shows a dialog with a name field and an address field, and passes both texts to a callback when
 * the user confirms. The confirm button is enabled only while the two fields pass a validity
 * check. setInitText and setOnSureClickListener store values that initView and the confirm click
 * read later. setInitText therefore only fills the fields if it is called before initView runs.
 * While the dialog is started, a keyboard watcher slides the content view up when the soft
 * keyboard opens and back down when it closes.
 */
package com.veldenia.elevator.loraconfig.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsEditView
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.KeyboardWatcher
import com.veldenia.commonutillib.util.click
import com.veldenia.elevator.R
import io.reactivex.rxkotlin.Observables

class AddLoraDialog(context: Context) :
    GsBaseDialog<AddLoraDialog>(context),
    KeyboardWatcher.SoftKeyboardStateListener {

    /**
     * Defaults to a no-op, so confirming without a registered listener just dismisses.
     */
    private var listener: (String, String) -> Unit = { _, _ -> }
    private var loraName = ""
    private var loraIp = ""

    override fun getLayoutId() = R.layout.el_dialog_add_lora

    init {
        setCanceledOnTouchOutside(false)
    }

    /**
     * Watches the window's content root; registration is added in onStart and removed in onStop,
     * so keyboard events only move the view while the dialog is started.
     */
    protected val keyboardWatcher = KeyboardWatcher(findViewById<View>(android.R.id.content))

    override fun onStart() {
        super.onStart()
        keyboardWatcher.addSoftKeyboardStateListener(this)
    }

    override fun onStop() {
        super.onStop()
        keyboardWatcher.removeSoftKeyboardStateListener(this)
    }

    override fun onSoftKeyboardClosed() {
        mOnCreateView.animate().translationY(0f).setDuration(200).start()
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        // Offset is keyboard height minus view height: a 300 px keyboard and a 600 px view give
        // -300, raising the view 300 px.
        mOnCreateView.animate().translationY(keyboardHeightInPx.toFloat() - mOnCreateView.height)
            .setDuration(200)
            .start()
    }

    override fun initView() {
        findViewById<GsEditView>(R.id.et_lora_name).setText(loraName)
        findViewById<GsEditView>(R.id.et_lora_ip).setText(loraIp)
        findViewById<Button>(R.id.btn_dialog_cancel)
            .click { cancel() }
        // combineLatest emits only once both fields have emitted, and startWith(false) keeps
        // confirm disabled until then.
        Observables.combineLatest(
            findViewById<GsEditView>(R.id.et_lora_name).rxTextChanges(),
            findViewById<GsEditView>(R.id.et_lora_ip).rxTextChanges()
        ) { it, other ->
            it to other
        }
            // Confirm is enabled only for a name of 1..32 chars and a non-empty address
            .map { it.first.length in 1..32 && it.second.isNotEmpty() }
            .startWith(false)
            .bindonDestroy(life())
            .commit { findViewById<Button>(R.id.btn_dialog_sure).isEnabled = it }
        findViewById<Button>(R.id.btn_dialog_sure)
            .click {
                // Texts are read at click time, not taken from the combined stream.
                listener.invoke(
                    findViewById<GsEditView>(R.id.et_lora_name).text.toString(),
                    findViewById<GsEditView>(R.id.et_lora_ip).text.toString(),
                )
                dismiss()
            }
    }


    /**
     * Returns this so it can be chained with setInitText.
     */
    fun setOnSureClickListener(listener: (String, String) -> Unit): AddLoraDialog {
        this.listener = listener
        return this
    }

    fun setInitText(loraName: String, loraIp: String): AddLoraDialog {
        this.loraName = loraName
        this.loraIp = loraIp
        return this
    }
}
