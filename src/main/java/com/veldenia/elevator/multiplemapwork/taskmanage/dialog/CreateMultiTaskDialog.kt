/*
 * Asks the user for a task name and hands it to a callback when confirmed. setOnSureClickListener
 * stores the callback and returns the dialog so calls can chain, initView keeps the confirm button
 * disabled while the name is empty, and cancel closes the dialog without calling back.
 */
package com.veldenia.elevator.multiplemapwork.taskmanage.dialog

import android.content.Context
import android.widget.Button
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsEditView
import com.veldenia.commonutillib.ui.view.rxTextChanges
import com.veldenia.commonutillib.util.click
import com.veldenia.elevator.R
import kotlinx.android.synthetic.main.el_dialog_create_multi_task.*

class CreateMultiTaskDialog(context: Context) : GsBaseDialog<CreateMultiTaskDialog>(context) {
    // Starts as a no-op, so confirming before a listener is set only dismisses the dialog.
    private var listener: (uuid: String) -> Unit = {}
    override fun getLayoutId(): Int {
        return R.layout.el_dialog_create_multi_task
    }

    override fun initView() {
        super.initView()
        setCanceledOnTouchOutside(false)
        // the confirm button is enabled only while a task name is entered
        commit(et_multi_task_name.rxTextChanges()
                .map { it.isNotEmpty() }
                .startWith(false)
        ) {
            btn_dialog_sure.isEnabled = it
        }
        btn_dialog_cancel.click { cancel() }
        btn_dialog_sure.click {
            listener(et_multi_task_name.text.toString())
            dismiss()
        }

    }

    fun setOnSureClickListener(listener: (uuid: String) -> Unit): CreateMultiTaskDialog {
        this.listener = listener
        return this
    }
}
