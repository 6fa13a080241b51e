/*
 * Lifecycle listener that calls GsDialogHandler.destroyView() for any event it receives, without
 * checking which event.
 */
package com.veldenia.commonutillib.ui.view

import androidx.lifecycle.Lifecycle
import com.veldenia.commonutillib.dialog.GsDialogHandler

internal object DestroyGsDialogListener : (Lifecycle.Event)->Unit{
    override fun invoke(event: Lifecycle.Event) {
        GsDialogHandler.destroyView()
    }

}
