/*
 * Shows a single-button dialog built from its layout, where confirming runs the caller's callback
 * and then closes the dialog.
 */
package com.veldenia.easy.view

import android.content.Context
import com.veldenia.commonutillib.ui.dialog.CommonDialog
import com.veldenia.easy.R

class DefoamerDialog(context: Context, val sureListener: () -> Unit) :
    CommonDialog<DefoamerDialog>(context) {
    override fun getLayoutId(): Int {
        return R.layout.easy_dialog_defoamer
    }

    override fun initView() {
        btnConfirmContent(R.string.aw_completed)
        singleButton(true)
        onConfirmButtonClicked {
            // The callback runs before dismiss, while the dialog is still showing.
            sureListener.invoke()
            dismiss()
        }
        super.initView()
    }
}
