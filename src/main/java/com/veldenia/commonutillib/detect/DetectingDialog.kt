/*
 * Shows a dialog built from the dialog_detecting layout. Tapping its one button runs a
 * caller-supplied action with the dialog as the receiver.
 */
package com.veldenia.commonutillib.detect

import android.content.Context
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsButton
import com.veldenia.commonutillib.util.click

class DetectingDialog(context: Context) : GsBaseDialog<DetectingDialog>(context) {

    /**
     * Defaults to a no-op, so a tap before setClickListener is called does nothing.
     */
    private var listener: DetectingDialog.()->Unit = {}

    override fun getLayoutId(): Int {
        return R.layout.dialog_detecting
    }

    override fun initView() {
        super.initView()
        findViewById<GsButton>(R.id.btn_dialog).click {
            listener(this)
        }
    }

    /**
     * Returns this so the call can be chained; calling it again replaces the earlier action.
     */
    fun setClickListener(listener: DetectingDialog.()->Unit):DetectingDialog{
        this.listener = listener
        return this
    }
}
