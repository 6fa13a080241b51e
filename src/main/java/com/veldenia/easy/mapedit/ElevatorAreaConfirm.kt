/*
 * Confirms a new elevator area. A duplicate name shows a toast and leaves the dialog open.
 * Otherwise an ElevatorArea with the entered name, the activity's map height and the chosen door
 * index goes to the obstacle view, a point is added and the dialog closes.
 */
package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.ui.dialog.CommonInputDialog
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R
import com.veldenia.easy.view.EditElevatorAreaDialog
import com.veldenia.gsservicesdkgenerate.ElevatorArea

class ElevatorAreaConfirm(private val owner: ElevatorAreaAdd) : (CommonInputDialog) -> Unit {
    override fun invoke(dialog: CommonInputDialog) {
        if (owner.activity.isNameDuplicate(dialog.getInputContent)) {
            val string = owner.activity.getString(R.string.clean_config_name_existed)
            infoToast(string)
            return
        }

        val area = ElevatorArea(dialog.getInputContent)
        area.mapHeight = owner.activity.mapHeight
        // This cast needs the dialog to be an EditElevatorAreaDialog; any other CommonInputDialog
        // throws ClassCastException here.
        area.orientation = (dialog as EditElevatorAreaDialog).getCurItemIndex()
        owner.activity.virtualObstacleView.setNewElevatorArea(area)
        owner.activity.addPoint()
        dialog.dismiss()
    }
}
