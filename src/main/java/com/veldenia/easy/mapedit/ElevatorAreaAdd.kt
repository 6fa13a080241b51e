/*
 * Handles the add action: in elevator terrain mode at edit step 0 it first opens
 * EditElevatorAreaDialog to name the area and pick a door type, preset to the first door option or
 * an empty string when there is none, and passes confirmation to ElevatorAreaConfirm. In any other
 * case it adds a point directly.
 */
package com.veldenia.easy.mapedit

import com.veldenia.commonutillib.ui.view.SVGTextView
import com.veldenia.easy.R
import com.veldenia.easy.view.EditElevatorAreaDialog

class ElevatorAreaAdd(val activity: MapEditActivity) : (SVGTextView) -> Unit {
    override fun invoke(view: SVGTextView) {
        if (activity.terrainMode == MapEditActivity.ELEVATOR
                && activity.editStep == 0) {
            EditElevatorAreaDialog(activity)
                    .setDropMapNameList(activity.doorTypeOptions.getOrNull(0) ?: "", activity.doorTypeOptions)
                    .title(R.string.menu_data_log_date_name)
                    .onConfirmButtonClicked { ElevatorAreaConfirm(this@ElevatorAreaAdd)(it) }
                    .show()
        } else {
            activity.addPoint()
        }
    }
}
