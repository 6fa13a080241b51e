/*
 * Contract between the navigation-home screen and its presenter: the presenter pushes the map
 * name, available positions and other positions into the View, and the View calls back to load
 * positions or navigate.
 */
package com.veldenia.easy.nav

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.AvailablePositionsData
import com.veldenia.gsservicesdkgenerate.PositionList

class NavHomeContract {
    interface View : BaseView {
        fun updateOtherPositions(data: List<PositionList>)
        var mapName: String
        var availablePositionList: ArrayList<AvailablePositionsData>
    }


    interface Presenter : BasePresenter {
        fun getOtherPositions(mapName: String)
        fun nav2Point(mapName: String, point: PositionList)

    }
}
