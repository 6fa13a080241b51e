/*
 * Drop-down list of plain strings, shown as they are and matched by equality.
 */
package com.veldenia.easy.mapselect.popwindow

import android.content.Context

import com.veldenia.commonutillib.ui.view.SelectedPopupWindow

class MapSelectPopWindow(
    context: Context,
    width: Int,
    height: Int
) : SelectedPopupWindow<String>(context, width, height) {
    override fun itemSame(selected: String?, item: String): Boolean {
        // A null selection matches no item, because item can't be null.
        return selected == item
    }

    override fun getName(item: String): String {
      return item
    }

}
