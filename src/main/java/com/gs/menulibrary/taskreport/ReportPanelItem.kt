package com.gs.menulibrary.taskreport

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Wraps every floor entry into one panel row of the list.
 */
data class ReportPanelItem(val reportFloorItems: List<ReportFloorItem>) : MultiItemEntity {
    override val itemType: Int
        get() = TYPE_PANEL
}
