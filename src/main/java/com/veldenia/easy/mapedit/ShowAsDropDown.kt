/*
 * Shows the wrapped popup window anchored below whichever view is passed in.
 */
package com.veldenia.easy.mapedit

import android.view.View
import android.widget.PopupWindow

class ShowAsDropDown(val window: PopupWindow) : (View) -> Unit {
    override fun invoke(view: View) {
        window.showAsDropDown(view)
    }
}
