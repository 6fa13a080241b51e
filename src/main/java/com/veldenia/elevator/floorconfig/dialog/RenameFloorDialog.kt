/*
 * Prefills the chosen floor's name and returns a renamed copy of it.
 */
package com.veldenia.elevator.floorconfig.dialog

import android.content.Context
import com.veldenia.elevator.R
import com.veldenia.gsservicesdkgenerate.Floor

/**
 * Renames the chosen floor; it keeps its map.
 */
class RenameFloorDialog(context: Context) : InsertFloorDialog(context) {
    init {
        title(R.string.el_rename_floor_name)
    }

    override fun setInitFloor(floor: Floor) = apply {
        initFloor = floor
        // The floor being renamed is passed as renamed, so keeping its own name doesn't count as a
        // clash.
        renamed = floor
        inputContent(floor.name)
    }

    override fun floorOf(name: String) = initFloor.copy(name = name)
}
