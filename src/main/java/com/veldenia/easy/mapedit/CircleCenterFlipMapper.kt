/*
 * Builds a new circle obstacle whose center y is mirrored against the view's map height, keeping x
 * and the radius. The input bean is left unchanged.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.GridPositionBean
import com.gs.gscontroler.bean.VirtualObstacleBean
import rx.functions.Func1

/**
 * 虚拟障碍 点Y 轴 翻转
 */
internal class CircleCenterFlipMapper(val owner: MapEditPresenterImpl) : Func1<VirtualObstacleBean.ObstaclesBean.CirclesBean, VirtualObstacleBean.ObstaclesBean.CirclesBean> {
    override fun call(bean: VirtualObstacleBean.ObstaclesBean.CirclesBean): VirtualObstacleBean.ObstaclesBean.CirclesBean {
        return VirtualObstacleBean.ObstaclesBean.CirclesBean().apply {
            // For a mapHeight of 500 and a center y of 120, the new y is 500 - 120 = 380.
            center = GridPositionBean(bean.center.x, owner.view.mapHeight - bean.center.y)
            radius = bean.radius
        }
    }
}
