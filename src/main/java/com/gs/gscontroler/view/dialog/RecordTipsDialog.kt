/*
 * Notice about recording that the back key and outside touches cannot close. The user can close it
 * only through the OK button, which just dismisses.
 */
package com.gs.gscontroler.view.dialog

import android.content.Context
import android.widget.Button
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.gs.gscontroler.R

class RecordTipsDialog(context: Context) : GsBaseDialog<RecordTipsDialog>(context) {

  init {
    setCanceledOnTouchOutside(false)
    setCancelable(false)
  }

  override fun getLayoutId(): Int {
    return R.layout.gc_dialog_record_tips
  }

  override fun initView() {
    super.initView()
    findViewById<Button>(R.id.gc_btn_record_tips_ok).click { dismiss() }
  }
}
