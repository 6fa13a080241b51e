/*
 * Defines the MVP contract for drag-based positioning: the presenter loads maps, switches the
 * working map and starts localization, while the view shows map names and the working map and
 * supplies a point coordinate.
 */
package com.veldenia.easy.initialpositioning

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface DraggingPositioningContract {

    interface View : BaseView {

        //允许切换地图的回调
        fun allowLocation()

        fun getPointCoordinate(): Triple<Float, Int, Int>

        fun setMap(mapName: String)

        fun setDropMapNameList(mapNameList: List<String>)

        fun setWorkMap(workMapName: String)
    }

    interface Presenter : BasePresenter {

        fun getAllMap()

        fun switchWorkMap(mapName: String)

        fun initLocation()

    }
}
