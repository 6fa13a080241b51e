/*
 * Opens a TurnstileDialog set up with a default Turnstile each time the add action fires. The
 * clicked view is ignored, and confirmation goes to TurnstileConfirm.
 */
package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.easy.dialog.TurnstileDialog
import com.veldenia.gsservicesdkgenerate.Turnstile

class TurnstileAdd(val activity: MapEditActivity) : (SVGTextView) -> Unit {
    override fun invoke(view: SVGTextView) {
        TurnstileDialog(activity)
                .setData(Turnstile())
                .onConfirmButtonClicked { TurnstileConfirm(this@TurnstileAdd)(it) }
                .show()
    }
}
