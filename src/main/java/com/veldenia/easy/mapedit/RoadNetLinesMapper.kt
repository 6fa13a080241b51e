/*
 * Builds a new road-net polyline that copies the id, width, edge_dis and bidirectional values
 * unchanged. Each point keeps its x, and its y becomes the map height minus y, read from the outer
 * mapper's presenter view. For example, with height 120, a point at y 20 becomes 100. Point order
 * is preserved.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.GridPositionBean
import com.gs.gscontroler.bean.RoadNetBean
import rx.Observable
import rx.functions.Func1

class RoadNetLinesMapper(private val outer: SaveAndExitObstacleMapper)
    : Func1<RoadNetBean.RoadNetLineBean, RoadNetBean.RoadNetLineBean> {

    override fun call(polylinesBean: RoadNetBean.RoadNetLineBean): RoadNetBean.RoadNetLineBean {
        val result = RoadNetBean().createRoadNetLineBean()
        result.id = polylinesBean.id
        result.width = polylinesBean.width
        result.edge_dis = polylinesBean.edge_dis
        result.bidirectional = polylinesBean.bidirectional
        result.polylines.addAll(Observable.from(polylinesBean.polylines)
                .map { linesBean -> GridPositionBean(linesBean.x, outer.presenter.view.mapHeight - linesBean.y) }
                .toList()
                .toBlocking()
                .firstOrDefault(ArrayList<GridPositionBean>()))
        return result
    }
}
