/*
 * Drop-down list of map records that shows each map by its name. Two records count as the same
 * selection when their names match, whatever their other fields hold.
 */
package com.veldenia.easy.mapselect.popwindow

import android.content.Context

import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.gsservicesdkgenerate.MapDataInfo

class MapInfoSelectPopWindow(
    context: Context,
    width: Int,
    height: Int
) : SelectedPopupWindow<MapDataInfo>(context, width, height){
    override fun getName(item: MapDataInfo): String {
        return item.name
    }

    override fun itemSame(selected: MapDataInfo?, item: MapDataInfo): Boolean {
        // With no selection the left side is null, so no item with a non-null name matches.
        return selected?.name == item.name
    }

}
