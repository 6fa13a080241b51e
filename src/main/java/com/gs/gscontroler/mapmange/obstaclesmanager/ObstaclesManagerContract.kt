/*
 * Pairs the obstacle screen's view, which receives the virtual obstacle list, with a presenter
 * whose methods come from BasePresenter.
 */
package com.gs.gscontroler.mapmange.obstaclesmanager

import com.gs.gscontroler.base.BasePresenter
import com.gs.gscontroler.base.BaseView
import com.gs.gscontroler.bean.VirtualObstacleBean

interface ObstaclesManagerContract {
    interface View : BaseView {
        fun setVirData(data: List<VirtualObstacleBean>)
    }

    interface Presenter : BasePresenter {
    }
}
