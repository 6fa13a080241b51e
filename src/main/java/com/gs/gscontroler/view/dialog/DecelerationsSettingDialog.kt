/*
 * Collects two numbers from a dialog and hands them to the caller's callback once both are filled
 * in and within range. Cancel closes the dialog without calling the callback. OK shows a toast and
 * keeps the dialog open when input fails a check, otherwise it calls the listener and then closes.
 */
package com.gs.gscontroler.view.dialog

import android.content.Context
import android.widget.Button
import android.widget.EditText
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.util.click
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toFloatOrDefault
import com.gs.gscontroler.R

class DecelerationsSettingDialog(
  context: Context,
  private val listener: (width: Float, height: Float) -> Unit
) : GsBaseDialog<DecelerationsSettingDialog>(context) {

  override fun getLayoutId() = R.layout.gc_dialog_decelerations_setting

  override fun initView() {
    super.initView()

    findViewById<Button>(R.id.gc_btn_decelerations_cancel).click {
      dismiss()
    }
    findViewById<Button>(R.id.gc_btn_decelerations_ok).click {
      val widthStr = findViewById<EditText>(R.id.gc_edit_decelerations_width).text.toString()
      val heightStr = findViewById<EditText>(R.id.gc_edit_decelerations_height).text.toString()
      // Whitespace-only input counts as blank, so it gets the please-input toast and is never
      // parsed.
      if (widthStr.isBlank() || heightStr.isBlank()) {
        infoToast(getString(R.string.please_input))
        return@click
      }
      val width = widthStr.toFloatOrDefault()
      val height = heightStr.toFloatOrDefault()
      // Both bounds are inclusive: 0.5 and 15 pass, while 0.4 or 15.1 in either field rejects the
      // pair.
      if (width !in 0.5f..15f || height !in 0.5f..15f) {
        infoToast(getString(R.string.gc_str_decelerations_setting_tips))
        return@click
      }

      // The listener runs before dismiss, with width first and height second.
      listener.invoke(widthStr.toFloatOrDefault(), heightStr.toFloatOrDefault())
      dismiss()
    }
  }

}
