/*
 * Links the data screen and its presenter: getMaps loads the maps and returns them through
 * setMaps.
 */
package com.gs.datamanager.home

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.MapDataInfo

interface DataManagerContract {
    interface View : BaseView {
        fun setMaps(maps:List<MapDataInfo>)
    }

    interface Presenter : BasePresenter {
        fun getMaps()
    }
}
