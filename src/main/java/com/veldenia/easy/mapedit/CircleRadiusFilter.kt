/*
 * A predicate that drops circles whose radius is exactly 0.0. Every other radius passes, including
 * negative ones.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.VirtualObstacleBean
import rx.functions.Func1

object CircleRadiusFilter : Func1<VirtualObstacleBean.ObstaclesBean.CirclesBean, Boolean> {

    override fun call(circlesBean: VirtualObstacleBean.ObstaclesBean.CirclesBean): Boolean {
        return circlesBean.radius != 0.0
    }
}
