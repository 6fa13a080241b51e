/*
 * Defines the MVP contract for the initial positioning screen: the presenter lists maps, switches
 * the working map, starts or clears localization and fetches building data, then reports back
 * through the view's status, map, point and floor-dialog callbacks.
 */
package com.veldenia.easy.initialpositioning

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.Floor
import com.veldenia.gsservicesdkgenerate.PositionList

interface InitialPositioningContract {

    interface View : BaseView {

        //更新定位状态
        fun updateLocationStatus(isLocation: Boolean)

        fun setMap(mapName: String)

        fun setDropMapNameList(mapNameList: List<String>)

        fun updatePointType(point: PositionList)

        //允许切换地图的回调
        fun allowLocation(isEnable: Boolean)

        fun setWorkMap(mapName: String)

        /**
         * moreAction defaults to a no-op, so a caller that only hides or shows the button need not
         * pass a handler.
         */
        fun showMorePointButton(isShow: Boolean, moreAction: () -> Unit = {})

        //楼层选择
        fun showFloorDialog(buildList:List<Floor>)
    }

    interface Presenter : BasePresenter {

        fun getAllMap()

        fun switchWorkMap(mapName: String)

        fun initLocation()

        fun clickBackBtn(isShowMorePage:Boolean)

        //获取地图所有点和层的信息
        fun getBuildsInfo()

        fun clearPosition()

    }
}
