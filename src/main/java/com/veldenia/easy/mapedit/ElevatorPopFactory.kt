/*
 * Creates an elevator-area popup for the activity with width 0 and wrap-content height, and passes
 * itself in as the popup's owner.
 */
package com.veldenia.easy.mapedit

import android.view.ViewGroup

class ElevatorPopFactory(private val activity: MapEditActivity) : () -> ElevatorPopupWindow {
    override fun invoke(): ElevatorPopupWindow {
        return ElevatorPopupWindow(this, activity, width = 0, height = ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
