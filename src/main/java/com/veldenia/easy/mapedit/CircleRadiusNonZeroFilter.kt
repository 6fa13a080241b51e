/*
 * Predicate that keeps only circle obstacles whose radius is not exactly 0.0, so any other value,
 * negative ones included, passes.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.VirtualObstacleBean
import rx.functions.Func1

// 半径不为0 才保留
internal object CircleRadiusNonZeroFilter :
        Func1<VirtualObstacleBean.ObstaclesBean.CirclesBean, Boolean> {
    override fun call(bean: VirtualObstacleBean.ObstaclesBean.CirclesBean): Boolean {
        return bean.radius != 0.0
    }
}
