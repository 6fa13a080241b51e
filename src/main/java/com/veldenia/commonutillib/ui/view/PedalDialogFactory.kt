/*
 * Builds, on each call, a single-button tips dialog that shows the pedal icon with the
 * close-the-pedal message.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context
import com.veldenia.commonutillib.R
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.util.ScreenCompat

class PedalDialogFactory(private val context: Context) : () -> CommonIconTextTipsDialog {
    override fun invoke(): CommonIconTextTipsDialog {
        // The 520 by 252 icon size goes through ScreenCompat.pt2px and is truncated to Int before
        // it is set on the dialog.
        return CommonIconTextTipsDialog(context)
                .iconId(R.drawable.icon_pedal)
                .iconSize(
                        ScreenCompat.pt2px(520f).toInt(),
                        ScreenCompat.pt2px(252f).toInt()
                )
                .content(R.string.common_util_close_the_pedal)
                .singleButton(true)
    }
}
