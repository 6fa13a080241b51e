/*
 * Adds a confirmed turnstile to the mark view. If the dialog returns a turnstile that passes
 * valid(), it is wrapped as a TurnstileItem, added, sized, the dialog closes and the view redraws.
 * Otherwise the dialog stays open.
 */
package com.veldenia.easy.mapedit

import com.veldenia.easy.dialog.TurnstileDialog
import com.veldenia.gsview.data.decelerations.TurnstileItem
import com.veldenia.gsview.data.decelerations.VoType

class TurnstileConfirm(private val owner: TurnstileAdd) : (TurnstileDialog) -> Unit {
    override fun invoke(dialog: TurnstileDialog) {
        val turnstile = dialog.confirmDataNoValid()
        if (turnstile != null && turnstile.valid()) {
            val item = TurnstileItem(turnstile, owner.activity.markView.resolution)
            owner.activity.markView.addMarkItem(VoType.turnstile, item)
            // The size is 2 and 1 divided by the resolution; at resolution 0.05 that gives 40 by
            // 20.
            item.setSize((2 / owner.activity.markView.resolution).toFloat(), (1 / owner.activity.markView.resolution).toFloat())
            dialog.dismiss()
            owner.activity.markView.invalidate()
        }
    }
}
