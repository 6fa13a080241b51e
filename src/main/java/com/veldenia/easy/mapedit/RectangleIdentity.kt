/*
 * Passes each rectangle through as the same instance. Unlike the circle and line mappers, it
 * neither copies the bean nor converts y.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.VirtualObstacleBean
import rx.functions.Func1

object RectangleIdentity : Func1<VirtualObstacleBean.ObstaclesBean.RectanglesBean,
        VirtualObstacleBean.ObstaclesBean.RectanglesBean> {

    override fun call(bean: VirtualObstacleBean.ObstaclesBean.RectanglesBean): VirtualObstacleBean.ObstaclesBean.RectanglesBean {
        return bean
    }

}
