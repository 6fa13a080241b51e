/*
 * Handles confirm on the road-net dialog: once the dialog validates, its width, edge width and
 * direction become the RoadNetHelper defaults and are applied to the edited line before the dialog
 * closes.
 */
package com.veldenia.easy.mapedit

class DoneRoadNetConfirm(private val owner: DonePointAction) : (RoadNetInfoDialog) -> Unit {
    override fun invoke(dialog: RoadNetInfoDialog) {
        // If validation fails the dialog stays open and nothing is changed.
        if (dialog.validateAndConfirm()) {
            RoadNetHelper.ROAD_NET_WIDTH = dialog.width
            RoadNetHelper.ROAD_NET_EDGEDIS = dialog.edgeWidth
            RoadNetHelper.ROAD_NET_DIRECTION = dialog.type
            owner.activity.virtualObstacleView.editLine(
                    dialog.width,
                    dialog.edgeWidth,
                    dialog.type
            )
            dialog.dismiss()
        }
    }
}
