/*
 * Tip dialog for floor map recognition, with a ring icon, a recognition message and one button
 * labelled cancel; that button sends the cancel SLAM floor recognition request and passes commit a
 * callback that calls superDismiss.
 */
package com.veldenia.gsdatalib.dialog.standard

import android.content.Context
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.util.pt2px
import com.veldenia.gsdatalib.R
import com.veldenia.gsdatalib.http.Api

class WifiMapRecognitionDialog(context: Context) : CommonIconTextTipsDialog(context) {

   override fun initView() {
      iconId(R.drawable.dl_ic_robot_part_ring)
      iconSize(pt2px(165).toInt(), pt2px(165).toInt())
      content(R.string.dl_map_recognition)

      singleButton(true)
      btnConfirmContent(R.string.dl_cancel)
      onConfirmButtonClicked {
         commit(Api.cancelSlamFloorRecognition().rxData()) { superDismiss() }
      }

      super.initView()
   }
}
