/*
 * Each time it is invoked, builds the sub-info popup for the terrain selector. The window is as
 * wide as viewTerrainSubInfo and 216 pt high, and it lists the normal and special entries with
 * normal preselected. When an entry is picked, it sets the activity's terrain mode, shows the
 * entry text on tvTerrainSubInfo and closes itself.
 */
package com.veldenia.easy.mapedit

import android.view.View
import android.widget.TextView

import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.commonutillib.util.pt2pxInt
import com.veldenia.easy.R
import com.veldenia.easy.maplist.MapListActivity

class TerrainSubInfoPopProvider(private val activity: MapEditActivity) :
    () -> SelectedPopupWindow<String> {
    override fun invoke(): SelectedPopupWindow<String> {
        // The width is read when invoke runs, and a view that has not been laid out yet reports a
        // width of 0.
        return MapListActivity.DataOrderPopWindow(
            activity, activity.findViewById<View>(R.id.viewTerrainSubInfo).width,
            pt2pxInt(216)
        )
            .setItems(
                listOf(
                    activity.getString(
                        R.string.easy_map_edit_normal
                    ), activity.getString(R.string.easy_map_edit_special)
                )
            )
            .setSelected(activity.getString(R.string.easy_map_edit_normal)).setOnItemClickListener { data, popupWindow ->
                // The normal entry selects terrain mode 0, the special entry mode 401
                activity.terrainMode = if (data == activity.getString(R.string.easy_map_edit_normal)) {
                    // The match is done on the localized display text, so any entry other than
                    // normal gives 401.
                    0
                } else {
                    401
                }
                val view: TextView = activity.findViewById(R.id.tvTerrainSubInfo)
                view.text = data
                popupWindow.dismiss()
            }
    }
}
