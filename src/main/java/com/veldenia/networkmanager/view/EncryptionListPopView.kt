/*
 * Popup list of plain strings: each item shows as its own text, and an item counts as selected
 * only when it equals the selected string.
 */
package com.veldenia.networkmanager.view

import android.content.Context
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow

class EncryptionListPopView(context: Context, width: Int, height: Int) :
    SelectedPopupWindow<String>(context, width, height) {
    override fun getName(item: String): String {
        return item
    }

    override fun itemSame(selected: String?, item: String): Boolean {
        return selected == item
    }

}
