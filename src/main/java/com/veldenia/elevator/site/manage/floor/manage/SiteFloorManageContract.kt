/*
 * Declares the presenter and view pair for managing floors: the presenter saves an edited site
 * copy and fetches floor info for one building, and the view receives that info with the
 * building's floors.
 */
package com.veldenia.elevator.site.manage.floor.manage

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.FloorInfo
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteBuildings
import com.veldenia.gsservicesdkgenerate.SiteFloor
import io.reactivex.Observable

interface SiteFloorManageContract {

    interface SiteFloorManagePresenter : BasePresenter {
        fun updateLocalSite(siteCopy: Site): Observable<*>
        fun fetchFloorsInfo(siteId: String, buildings: SiteBuildings)
    }

    interface SiteFloorManageView : BaseView {
        /**
         * Receives the fetched floor info alongside the building's floor list.
         */
        fun updateFloorsInfo(floorsInfo: List<FloorInfo>, floorsCopy: List<SiteFloor>)
    }

}
