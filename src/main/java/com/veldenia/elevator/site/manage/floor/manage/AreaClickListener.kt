/*
 * When an elevator row's area cell is clicked, this opens the dialog's shared popup below the
 * cell. The popup lists areas that no row has chosen, plus this row's own area. Picking an entry
 * writes its name and id into the row's setting. It then redraws the list, which re-runs the
 * dialog's confirm-button check.
 */
package com.veldenia.elevator.site.manage.floor.manage

import android.view.View

import com.veldenia.gsservicesdkgenerate.ElevatorArea
import com.veldenia.gsservicesdkgenerate.ElevatorSetting

internal class AreaClickListener(
    private val adapter: SettingAdapter,
    private val bean: ElevatorSetting
) : View.OnClickListener {
    override fun onClick(view: View) {
        val settingDialog = adapter.dialog
        val selectedItems = settingDialog.settings.map { it.areaId }
        // Offer only areas not yet bound to another elevator
        val filterAreas = settingDialog.elevatorAreas.filter {
            !selectedItems.contains(it.areaId) || bean.areaId == it.areaId
        }.toMutableList()
        // The blank entry at the top lets the user clear a binding. Clearing a row leaves its area
        // name empty, which disables confirm.
        filterAreas.add(0, ElevatorArea("", ""))
        settingDialog.pop
            .setItems(filterAreas)
            .setSelected(settingDialog.pop.items.find { t -> t.areaName == bean.areaName })
            .setOnItemClickListener { item, pw ->
                pw.dismiss()
                bean.areaName = item.areaName
                bean.areaId = item.areaId
                adapter.notifyDataSetChanged()
            }
        settingDialog.pop.pop.showAsDropDown(view)
    }
}
