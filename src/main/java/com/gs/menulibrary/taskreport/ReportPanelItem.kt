/*
 * Groups several floor items into one list row of the panel type.
 */
package com.gs.menulibrary.taskreport

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ReportPanelItem(val reportFloorItems: List<ReportFloorItem>) : MultiItemEntity {
    override fun getItemType(): Int = TYPE_PANEL
}
