/*
 * Each ElevatorSetting row shows the elevator name and area name, and its area cell gets an
 * AreaClickListener. Keeping the dialog lets that listener reach the dialog's settings, areas and
 * shared popup.
 */
package com.veldenia.elevator.site.manage.floor.manage

import android.widget.TextView

import com.veldenia.commonutillib.ui.adapter.CommonAdapter
import com.veldenia.commonutillib.ui.adapter.GsViewHolder
import com.veldenia.elevator.R
import com.veldenia.gsservicesdkgenerate.ElevatorSetting

class SettingAdapter(
    internal val dialog: ElevatorSettingDialog,
    layoutId: Int
) :
    CommonAdapter<ElevatorSetting>(layoutId) {

    override fun convert(holder: GsViewHolder, bean: ElevatorSetting) {
        holder.getView<TextView>(R.id.tv_elevator_name).text = bean.elevatorName
        holder.getView<TextView>(R.id.tv_elevator_area_name).text = bean.areaName
        // A fresh listener per bind captures this row's bean, so a selection edits that list
        // element directly.
        holder.setOnClickListener(R.id.tv_elevator_area_name, AreaClickListener(this, bean))
    }
}
