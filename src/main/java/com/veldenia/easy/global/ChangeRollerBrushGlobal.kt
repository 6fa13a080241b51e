/*
 * Listens for the change-brush notice over the websocket and, for each one, replaces any open tip
 * dialog with a new one on the current activity. Confirming opens ChangeBrushActivity through a CC
 * component call with wantStatus 0, then closes the tip.
 */
package com.veldenia.easy.global

import android.app.Dialog
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.ui.dialog.CommonIconTextTipsDialog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.commonutillib.util.weak
import com.veldenia.easy.R

object ChangeRollerBrushGlobal : BaseGlobal {

    private var dialog by weak<Dialog>()

    override fun start() {
        // 2799: change-brush notice
        RxWebSocket.getNoticeStatus(2799)
            .commit {
                // The previous dialog is dismissed first, so repeated notices do not stack tip
                // dialogs.
                dialog?.dismiss()
                dialog = CommonIconTextTipsDialog(currentActivity())
                    .iconId(R.drawable.icon_change_roller_brush)
                    .iconSize(pt2pxInt(290), pt2pxInt(180))
                    .content(R.string.start_change_roller_brush)
                    .onConfirmButtonClicked {
                        CC.obtainBuilder("Easy")
                            .setContext(currentActivity())
                            .addParam("wantStatus", 0)
                            .setActionName("ChangeBrushActivity").build().call()
                        dismiss()
                    }
                dialog?.show()
            }
    }
}
