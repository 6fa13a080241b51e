/*
 * Second step of the map check prompt, opened by MapCheckTipsStepOneDialog. Each button runs its
 * matching action and then dismisses the dialog. When reached through step one, abandoning needs
 * the user to decline twice.
 */
package com.gs.gscontroler.view.dialog

import android.content.Context
import android.widget.Button
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.gs.gscontroler.R
import rx.functions.Action0

class MapCheckTipsStepTwoDialog(context: Context, private val checkAction: Action0, private val abandonAction: Action0)
    : GsBaseDialog<MapCheckTipsStepTwoDialog>(context) {

  override fun getLayoutId(): Int = R.layout.gc_dialog_map_check_tips_step_two

  override fun initView() {
    super.initView()
    findViewById<Button>(R.id.gc_btn_map_check_step_two_check).click {
      checkAction.call()
      dismiss()
    }

    findViewById<Button>(R.id.gc_btn_map_check_step_two_abandon).click {
      abandonAction.call()
      dismiss()
    }
  }
}
