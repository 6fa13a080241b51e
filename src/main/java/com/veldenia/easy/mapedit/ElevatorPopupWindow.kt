/*
 * A selection popup over ElevatorArea items that labels each entry by its area name and marks an
 * entry as selected when its areaId equals the selected area's.
 */
package com.veldenia.easy.mapedit

import android.content.Context
import com.veldenia.commonutillib.ui.view.SelectedPopupWindow
import com.veldenia.gsservicesdkgenerate.ElevatorArea

class ElevatorPopupWindow(val owner: ElevatorPopFactory, context: Context, width: Int, height: Int)
    : SelectedPopupWindow<ElevatorArea>(context, width, height) {

    override fun getName(item: ElevatorArea): String {
        return item.areaName
    }

    /**
     * With no selection the safe call yields null, so an item matches only if its own areaId is
     * null too.
     */
    override fun itemSame(selected: ElevatorArea?, item: ElevatorArea) = selected?.areaId == item.areaId
}
