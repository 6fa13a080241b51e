/*
 * On an image click, opens a tips dialog showing the infoText string resource of the terrain
 * adapter item at the position fixed when this object was built.
 */
package com.veldenia.easy.mapedit

import android.widget.ImageView
import com.veldenia.easy.dialog.MapEditCommonDialog

class TerrainTipsClick(
    private val activity: MapEditActivity,
    private val position: Int
) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        MapEditCommonDialog(
            activity,
            MapEditCommonDialog.DialogType.CommonTips,
            activity.getString(activity.terrainAdapter.data[position].infoText)
        ).show()
    }
}
