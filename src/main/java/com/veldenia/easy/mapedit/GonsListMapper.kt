/*
 * Rebuilds a road-net polygon with the same id, keeping each vertex's x and replacing its y with
 * the map height minus that y. For example, height 100 turns y 30 into 70. Vertices keep their
 * order, and the blocking list collection returns only after every vertex is converted.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.GridPositionBean
import com.gs.gscontroler.bean.RoadNetBean
import rx.Observable
import rx.functions.Func1

class GonsListMapper(private val outer: SaveAndExitObstacleMapper)
    : Func1<RoadNetBean.RoadNetGonsBean, RoadNetBean.RoadNetGonsBean> {

    override fun call(bean: RoadNetBean.RoadNetGonsBean): RoadNetBean.RoadNetGonsBean {
        val result = RoadNetBean().createRoadNetGonsBean()
        result.id = bean.id
        result.polygons.addAll(Observable.from(bean.polygons)
                .map { polygonsBean -> GridPositionBean(polygonsBean.x, outer.presenter.view.mapHeight - polygonsBean.y) }
                .toList()
                .toBlocking()
                .firstOrDefault(ArrayList<GridPositionBean>()))
        return result
    }
}
