/*
 * Pairs a view that shows a site's buildings with a presenter that loads them by site id and saves
 * single building changes.
 */
package com.veldenia.elevator.site.building

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.SiteBuildings
import io.reactivex.Observable

interface BuildingListContract {

    interface BuildingListView : BaseView {

        fun showBuildingList(buildings: List<SiteBuildings>)

    }

    interface BuildingListPresenter : BasePresenter {

        fun getBuildingList(siteId: String)

        /**
         * Without deleteMode, the building is added only if it is new.
         */
        fun saveBuildingInfo(building: SiteBuildings, deleteMode: Boolean = false): Observable<out Any>

    }

}
