/*
 * A base dialog with the rollover warning layout, whose loading image depends on the robot type
 * reported by GsCommSDK.
 */
package com.veldenia.easy.global

import android.content.Context

import com.veldenia.commonutillib.base.GsCommSDK
import com.veldenia.commonutillib.ui.dialog.GsBaseDialog
import com.veldenia.commonutillib.ui.view.GsImageView
import com.veldenia.easy.R

class RolloverWarningDialog(context: Context):
    GsBaseDialog<RolloverWarningDialog>(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_rollover_warning
    }

    override fun initView() {
        // Robot75 and Robot50 each have their own drawable. The six 40-class types share
        // loading_40, and any other type falls back to loading_default.
        val loadingGifId = when(GsCommSDK.getRobotType()) {
            GsCommSDK.RobotType.Robot75 -> com.veldenia.commonutillib.R.drawable.loading_75
            GsCommSDK.RobotType.Robot50 -> com.veldenia.commonutillib.R.drawable.loading_50
            GsCommSDK.RobotType.Robot40,
            GsCommSDK.RobotType.RobotX40,
            GsCommSDK.RobotType.RobotD40,
            GsCommSDK.RobotType.RobotH40,
            GsCommSDK.RobotType.RobotB40,
            GsCommSDK.RobotType.RobotS40
            -> com.veldenia.commonutillib.R.drawable.loading_40
            else -> com.veldenia.commonutillib.R.drawable.loading_default
        }
        // The image view must exist in dialog_rollover_warning, or findViewById returns nothing to
        // set.
        findViewById<GsImageView>(R.id.iv_dialog_loading_icon).setImageResource(loadingGifId)
    }
}
