/*
 * Pairs the presenter and view roles; the view only needs previewMap to show one map.
 */
package com.veldenia.elevator.floormap

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.MapDataInfo

class BindFloorMapContract {

    interface Present : BasePresenter

    interface View : BaseView {
        fun previewMap(mapInfo: MapDataInfo)
    }

}
