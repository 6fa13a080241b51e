/*
 * Defines the link between the parking lock view and its presenter: the presenter pushes obstacle
 * and mark lists into the view through syncVirData, and the view returns one edited lock through
 * saveParkingLock.
 */
package com.gs.gscontroler.mapmange.groundlockmanager

import com.veldenia.gsview.data.decelerations.MarkItemInfo
import com.gs.gscontroler.base.BasePresenter
import com.gs.gscontroler.base.BaseView
import com.gs.gscontroler.bean.VirtualObstacleBean

interface ParkingLockManagerContract {

    interface View : BaseView {

        /**
         * 同步数据
         */
        fun syncVirData(
            virtualObstacleBeans: List<VirtualObstacleBean>,
            parkingLockData: List<MarkItemInfo>
        )

    }

    interface Presenter : BasePresenter {
        fun saveParkingLock(obstacleBean: VirtualObstacleBean.ObstaclesBean)
    }
}
