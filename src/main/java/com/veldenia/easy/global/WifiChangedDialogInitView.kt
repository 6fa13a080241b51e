package com.veldenia.easy.global

import android.widget.Button
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.util.click
import com.veldenia.easy.R
import com.veldenia.gsdatalib.http.Api

/**
 * The wifi-changed dialog's view set-up: the check button asks the robot behind the network for
 * its product id (the activated robot closes the dialog, another one shows the failure, no answer
 * keeps the dialog), the restart button restarts the app.
 */
internal class WifiChangedDialogInitView(val dialog: NetWorkGlobal.WifiChangedDialog) : () -> Unit {
    override fun invoke() {
        dialog.updateView()
        dialog.findViewById<Button>(R.id.btn_check).click {
            dialog.global.commitWithError(Api.version().rxData(), ProductIdCheck(this), ErrorToastAndUpdate(this))
        }
        dialog.findViewById<Button>(R.id.btn_restart).click(RestartAppClick)
    }
}
