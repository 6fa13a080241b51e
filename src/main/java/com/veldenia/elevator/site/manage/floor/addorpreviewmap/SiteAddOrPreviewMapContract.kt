/*
 * Declares the presenter and view pair for the map screen: the presenter adds nothing to
 * BasePresenter, and the view receives maps through bindMapList.
 */
package com.veldenia.elevator.site.manage.floor.addorpreviewmap

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.MapDataInfo

interface SiteAddOrPreviewMapContract {
    interface SiteAddOrPreviewMapPresenter: BasePresenter {

    }

    interface SiteAddOrPreviewMapView: BaseView {
        fun bindMapList(maps: List<MapDataInfo>)
    }
}
