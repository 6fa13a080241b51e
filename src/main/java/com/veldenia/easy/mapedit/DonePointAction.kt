/*
 * Finishes the point being drawn on the map. If the polyline check on the point fails, it returns
 * with nothing changed. Otherwise it stores the point as the last one, finishes the shape in the
 * given mode, syncs road-net info and returns the editor to step 0. When a road line is then
 * selected, it opens a RoadNetInfoDialog filled with that line's width, edge distance and
 * direction, and sends the confirm button to DoneRoadNetConfirm.
 */
package com.veldenia.easy.mapedit

import android.graphics.PointF
import com.veldenia.easy.R
import com.gs.gscontroler.view.GsImageView

class DonePointAction(val activity: MapEditActivity, private val mode: Int) : (PointF) -> Unit {
    override fun invoke(point: PointF) {//done
        // When the point differs from the pin position the activity reports, the map view is moved
        // so the point is at its centre before validation.
        if (point != activity.getPinImgLocation(true)) {//the map view scroll, sync
            activity.findViewById<GsImageView>(R.id.mapView).movePoint2CenterF(point)
        }
        if (!activity.virtualObstacleView.checkNewPolylineValid(
                        point,
                        false,
                        true,
                        true
                )
        ) {//check valid
            return
        }

        activity.virtualObstacleView.setLastPolygonlinePointLation(point.x, point.y)

        activity.virtualObstacleView.finish(mode)

        activity.syncRoadNetInfo()

        activity.setEditStep(0)

        if (activity.virtualObstacleView.checkSelect(-12)) {
            if (activity.virtualObstacleView.selectRoadLine != null) {
                RoadNetInfoDialog(activity)
                        .setData(
                                activity.virtualObstacleView.selectRoadLine.width,
                                activity.virtualObstacleView.selectRoadLine.edge_dis,
                                activity.virtualObstacleView.selectRoadLine.bidirectional
                        )
                        .singleButton(true)
                        .onConfirmButtonClicked { DoneRoadNetConfirm(this@DonePointAction)(it) }
                        .show()
            }
        }
    }
}
