/*
 * Specialises the selection popup for plain strings, using the common background and item layouts;
 * each string is its own label.
 */
package com.veldenia.commonutillib.ui.view

import android.content.Context

import com.veldenia.commonutillib.R

class CommonPopWindow(context: Context, width: Int, height: Int) :
    SelectedPopupWindow<String>(
        context,
        width,
        height,
        R.layout.common_util_bg_pop,
        R.layout.common_util_item_pop,
        null,
        null
    ) {

    override fun getName(item: String): String {
        return item
    }

    override fun itemSame(selected: String?, item: String): Boolean {
        // A null selection never matches an item.
        return selected == item
    }

}
