/*
 * Shows the wrapped popup window as a drop-down anchored to the view passed in.
 */
package tellezo.separate

import android.view.View
import android.widget.PopupWindow

private class ShowAsDropDownAction(private val window: PopupWindow) : (View) -> Unit {
    override fun invoke(anchor: View) {
        window.showAsDropDown(anchor)
    }
}
