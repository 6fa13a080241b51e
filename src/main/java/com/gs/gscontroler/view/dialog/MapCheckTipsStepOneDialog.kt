/*
 * First step of a two-step map check prompt. Pressing check runs checkAction and closes the
 * dialog. Abandon does not run abandonAction here; it opens MapCheckTipsStepTwoDialog with both
 * actions, so the user is asked again before giving up.
 */
package com.gs.gscontroler.view.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.gs.gscontroler.R
import rx.functions.Action0

/**
 * Dialog to tip user check map.
 */
class MapCheckTipsStepOneDialog(context: Context, val checkAction: Action0, val abandonAction: Action0)
    : GsBaseDialog<MapCheckTipsStepOneDialog>(context) {

  override fun getLayoutId(): Int = R.layout.gc_dialog_map_check_tips_step_one

  override fun initView() {
    super.initView()
    findViewById<Button>(R.id.gc_btn_map_check_step_one_check).click {
      checkAction.call()
      dismiss()
    }

    findViewById<TextView>(R.id.gc_btn_map_check_step_one_abandon).click {
      // The step-two dialog is shown before this one is dismissed. Wrapping each action in a new
      // Action0 delays the call until a step-two button is clicked.
      MapCheckTipsStepTwoDialog(mContext, Action0 { checkAction.call() }, Action0 { abandonAction.call() }).show()
      dismiss()
    }
  }
}
