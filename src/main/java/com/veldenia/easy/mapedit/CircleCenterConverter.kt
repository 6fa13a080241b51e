/*
 * Copies a circle obstacle into a new CirclesBean, leaving the source bean unchanged. The x and
 * radius are kept, and the center y is recomputed against the map height read from the outer
 * mapper's presenter view unless the owning obstacle has type 402. For example, with map height
 * 200, a center y of 50 becomes 150.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.GridPositionBean
import com.gs.gscontroler.bean.VirtualObstacleBean
import rx.functions.Func1

class CircleCenterConverter(private val outer: SaveAndExitObstacleMapper,
                            private val virtualObstacleBean: VirtualObstacleBean)
    : Func1<VirtualObstacleBean.ObstaclesBean.CirclesBean, VirtualObstacleBean.ObstaclesBean.CirclesBean> {

    override fun call(bean: VirtualObstacleBean.ObstaclesBean.CirclesBean): VirtualObstacleBean.ObstaclesBean.CirclesBean {
        val result = VirtualObstacleBean.ObstaclesBean.CirclesBean()
        // Obstacles of type 402 keep their center; all others are flipped vertically against the map height
        if (virtualObstacleBean.type != 402) {
            result.center = GridPositionBean(bean.center.x, (outer.presenter.view.mapHeight - bean.center.y))
        } else {
            result.center = GridPositionBean(bean.center.x, bean.center.y)
        }
        result.radius = bean.radius
        return result
    }
}
