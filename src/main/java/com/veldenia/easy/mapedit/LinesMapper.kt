/*
 * Produces a new line obstacle whose start and end points keep x and take the map height minus y.
 * The height is read from the outer mapper's presenter view. For example, with height 80, a start
 * y of 10 becomes 70.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.GridPositionBean
import com.gs.gscontroler.bean.VirtualObstacleBean
import rx.functions.Func1

class LinesMapper(private val outer: SaveAndExitObstacleMapper)
    : Func1<VirtualObstacleBean.ObstaclesBean.LinesBean, VirtualObstacleBean.ObstaclesBean.LinesBean> {

    override fun call(bean: VirtualObstacleBean.ObstaclesBean.LinesBean): VirtualObstacleBean.ObstaclesBean.LinesBean {
        val result = VirtualObstacleBean.ObstaclesBean.LinesBean()
        result.start = GridPositionBean(bean.start.x, outer.presenter.view.mapHeight - bean.start.y)
        result.end = GridPositionBean(bean.end.x, outer.presenter.view.mapHeight - bean.end.y)
        return result
    }
}
