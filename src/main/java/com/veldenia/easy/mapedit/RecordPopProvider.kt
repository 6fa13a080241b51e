/*
 * Creates the popup for choosing the left or right recording side. It lists both labels with right
 * preselected, and on a tap hands the activity code 1 for left or 2 for any other item.
 */
package com.veldenia.easy.mapedit

import android.content.Context
import android.widget.LinearLayout
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R
import com.veldenia.easy.maplist.MapListActivity

class RecordPopProvider(private val activity: MapEditActivity) : () -> SelectedPopupWindow<String> {
    override fun invoke(): SelectedPopupWindow<String> {
        // The width comes from the llBottomRecord1 view after layout, so building the popup before
        // layout gives zero width; the height is 216 pt converted to pixels.
        return MapListActivity.DataOrderPopWindow(
            activity as Context,
            activity.findViewById<LinearLayout>(R.id.llBottomRecord1).width,
            216.pt2pxInt()
        )
            .setItems(
                listOf(
                    activity.getString(R.string.easy_map_edit_left),
                    activity.getString(R.string.easy_map_edit_right)
                )
            )
            .setSelected(activity.getString(R.string.easy_map_edit_right))
            .setOnItemClickListener { item, popupWindow ->
                // 1 = left, 2 = right
                activity.setRecordPosition(if (item == activity.getString(R.string.easy_map_edit_left))
                    1
                else 2)
                popupWindow.dismiss()
            }
    }
}
