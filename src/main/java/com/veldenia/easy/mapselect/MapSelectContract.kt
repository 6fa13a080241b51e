/*
 * The contract between the map-selection screen and its presenter. The view requests the map list
 * or a map change, and the presenter replies through the View callbacks.
 */
package com.veldenia.easy.mapselect

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.MapDataInfo

interface MapSelectContract {

    interface Presenter: BasePresenter {
        fun fetchRobotMapList()
        fun changeRobotMap(mapName: String)
    }

    interface View: BaseView {
        fun robotMapChanged(succeed: Boolean, mapName: String)

        fun showLostPositionDialog()

        fun setMapList(items: List<MapDataInfo>)
        fun showMapName(mapName: String)
    }
}
