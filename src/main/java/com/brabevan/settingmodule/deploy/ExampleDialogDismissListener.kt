/*
 * Posts an "update_page" event with an empty payload to RxBus whenever a dialog it is set on is
 * dismissed.
 */
package com.brabevan.settingmodule.deploy

import android.content.DialogInterface

import com.veldenia.commonutillib.rx.RxBus

internal object ExampleDialogDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        RxBus.post("update_page", "")
    }

}
