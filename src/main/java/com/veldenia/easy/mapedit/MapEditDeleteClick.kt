/*
 * Handles the map editor's delete button. It picks the target from the activity's state: a clicked
 * point in POINTS mode, or otherwise the selected terrain area or mark. It then shows a warning
 * confirm dialog that names the target. On confirm, it deletes through the presenter, the obstacle
 * view or the mark view. controlMode, the obstacle view's selection and clickCoordinateView must
 * be current when the click arrives.
 */
package com.veldenia.easy.mapedit

import android.widget.ImageView

import com.veldenia.commonutillib.ui.dialog.CommonTextTipsDialog
import com.veldenia.commonutillib.util.unitAdapter
import com.veldenia.easy.R

internal class MapEditDeleteClick(val activity: MapEditActivity) : (ImageView) -> Unit {
    override fun invoke(p1: ImageView) {
        // 如果存在选中的区域，无论是否存在点选中，都直接按区域处理
        val isDeletePoint = if (activity.controlMode == MapEditActivity.ControlMode.TERRAIN && activity.virtualObstacleView.isSelect) {
            // 删除地形
            false
        } else if (activity.controlMode == MapEditActivity.ControlMode.POINTS && activity.clickCoordinateView != null) {
            // 删除点位
            true
        } else {
            // Any other state, including POINTS mode with no clicked point, takes the area branch.
            false
        }
        val content = CommonTextTipsDialog(activity)
            .titleIconId(R.drawable.icon_warning)
        // The label comes from the first adapter entry of the matching type, with a generic title
        // when none matches.
        val keyString =
            if (isDeletePoint) activity.pointsAdapter.data.find { it.type == activity.clickCoordinateView!!.type }?.text
                ?: R.string.easy_map_edit_control_title_points else
                activity.terrainAdapter.data.find { it.terrainMode == activity.selectedTerrainType }?.text
                    ?: R.string.easy_map_edit_control_title_terrain
        // Only the area name goes through unitAdapter(2); a point name is used unchanged.
        val name = if (isDeletePoint) activity.getString(keyString) else activity.getString(keyString).unitAdapter(2)
        content.content(
            activity.getString(
                R.string.easy_map_edit_tips_delete_confirm,
                name
            )
        )
            .onConfirmButtonClicked {
                // 删除选中的点或者区域
                if (isDeletePoint) {
                    this@MapEditDeleteClick.activity.presenter.deletePoint(this@MapEditDeleteClick.activity.clickCoordinateView!!.positionName)
                } else {
                    // A selectedTerrainType of -1 sends the delete to the mark view instead of the
                    // obstacle view.
                    if (this@MapEditDeleteClick.activity.selectedTerrainType != -1) {
                        this@MapEditDeleteClick.activity.virtualObstacleView.deleteClick()
                    } else {
                        this@MapEditDeleteClick.activity.markView.deleteMarkItem()
                    }

                    // Road net info is synced only after an area or mark deletion, never after a
                    // point deletion.
                    this@MapEditDeleteClick.activity.syncRoadNetInfo()
                }
                this.dismiss()
            }.show()
    }
}
