/*
 * Opens the edit dialog that matches the current selection when the terrain edit button is tapped.
 * The target is an elevator area, a custom area, a road-net line or a turnstile mark. Each confirm
 * callback writes the edited values back to the selected object and refreshes it. When input fails
 * its check, the dialog stays open. The selection is read from virtualObstacleView and markView,
 * so both must be set before the click.
 */
package com.veldenia.easy.mapedit

import android.widget.ImageView

import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R
import com.veldenia.easy.dialog.MapEditCommonDialog
import com.veldenia.easy.dialog.TurnstileDialog
import com.veldenia.easy.view.EditElevatorAreaDialog
import com.veldenia.gsview.data.decelerations.TurnstileItem
import com.gs.gscontroler.mapmange.Setting

/**
 * 自定义区域点击，判断是编辑哪种区域
 */
internal class MapEditTerrainClick(private val activity: MapEditActivity) : (ImageView) -> Unit {

    override fun invoke(p1: ImageView) {
        // 8：电梯区域
        if (activity.selectedTerrainType == MapEditActivity.ELEVATOR) {
            val area = activity.virtualObstacleView.selectElevatorArea
            // The bound point is the first in pointList with the same areaId; its name, if any, is
            // shown as the subtitle.
            val bindPoint = activity.presenter.pointList.find { it.areaId == area?.areaId }
            val bindingName = bindPoint?.name ?: ""
            // The door type at the area's orientation index is preselected; a missing or
            // out-of-range orientation gives an empty selection.
            EditElevatorAreaDialog(activity).setDropMapNameList(
                activity.doorTypeOptions.getOrNull(area?.orientation ?: -1) ?: "",
                activity.doorTypeOptions
            ).title(R.string.menu_data_log_date_name).inputContent(area?.areaName ?: "")
                .subContent(if (bindingName.isNotEmpty()) activity.getString(R.string.binding_point_name) + "：" + bindingName else "")
                .onConfirmButtonClicked {
                    // A duplicate name shows a toast and changes nothing; the area's current name
                    // is passed to the check.
                    if (this@MapEditTerrainClick.activity.isNameDuplicate(this.getInputContent, area?.areaName)) {
                        infoToast(this@MapEditTerrainClick.activity.getString(R.string.clean_config_name_existed))
                        return@onConfirmButtonClicked
                    }
                    area?.areaName = this.getInputContent.trim()
                    area?.orientation = (this as EditElevatorAreaDialog).getCurItemIndex()
                    this@MapEditTerrainClick.activity.updateElevatorAreaInfo(area)
                    this.dismiss()
                }.show()
        } else {
            val customArea = activity.virtualObstacleView.selectCustomArea
            // A selected custom area wins over the road-net and turnstile cases, whatever
            // selectedTerrainType is.
            if (customArea != null) {
                MapEditCommonDialog(
                    activity,
                    MapEditCommonDialog.DialogType.CustomArea,
                    "",
                    customArea.params as MutableList<Setting>
                ).show()
            } else if (activity.selectedTerrainType == MapEditActivity.RODA_SUB_LINE_EDIT) {
                // -12：路网
                RoadNetInfoDialog(activity).setData(
                    activity.virtualObstacleView.selectRoadLine.width,
                    activity.virtualObstacleView.selectRoadLine.edge_dis,
                    activity.virtualObstacleView.selectRoadLine.bidirectional
                ).singleButton(true).onConfirmButtonClicked {
                    if (this.validateAndConfirm()) {
                        // Confirmed values are also kept in RoadNetHelper's shared fields, not
                        // only on the selected line.
                        RoadNetHelper.ROAD_NET_WIDTH = this.width
                        RoadNetHelper.ROAD_NET_EDGEDIS = this.edgeWidth
                        RoadNetHelper.ROAD_NET_DIRECTION = this.type
                        this@MapEditTerrainClick.activity.virtualObstacleView.editLine(
                            this.width,
                            this.edgeWidth, this.type
                        )
                        this.dismiss()
                    }

                }.show()
            } else {
                val markItem = activity.markView.currentMarkItem
                // Only turnstile marks get a dialog; any other mark does nothing.
                if (markItem is TurnstileItem) {
                    TurnstileDialog(activity).setData(markItem.mTurnstile)
                        .onConfirmButtonClicked {
                            val turnstile = this.confirmDataNoValid()
                            // A null or invalid turnstile keeps the dialog open and the mark
                            // unchanged.
                            if (turnstile != null && turnstile.valid()) {
                                markItem.mTurnstile = turnstile
                                this.dismiss()
                                this@MapEditTerrainClick.activity.markView.invalidate()
                            }
                        }
                        .show()
                }
            }
        }

    }
}
