/*
 * Loads a site, keeps it and shows its buildings; saveBuildingInfo edits a JSON copy of that kept
 * site and submits it, so getBuildingList must have completed first or site is uninitialized.
 */
package com.veldenia.elevator.site.building

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteBaseInfo
import com.veldenia.gsservicesdkgenerate.SiteBuildings
import com.veldenia.gsservicesdkgenerate.SiteUploadBean
import io.reactivex.Observable

class BuildingListPresenterImpl : PresenterDelegate<BuildingListContract.BuildingListView>(), BuildingListContract.BuildingListPresenter {

    private lateinit var site: Site

    override fun getBuildingList(siteId: String) {
        Api.loadSiteDetail(siteId).rxData().loadingDialog().commit {
            site = it.siteData ?: Site(SiteBaseInfo(""))
            // When siteData is null, site becomes an empty placeholder and the callback returns
            // without updating the view.
            view.showBuildingList(it.siteData?.buildings ?: return@commit)
        }
    }

    override fun saveBuildingInfo(building: SiteBuildings, deleteMode: Boolean): Observable<out Any> {
        // Work on a deep copy so the cached site stays untouched until saved
        val copySite = site.toJson().toBean(Site::class.java)
        // A building whose uuid is not yet in the copy is appended; an existing uuid outside
        // delete mode leaves the list unchanged.
        if (copySite.buildings.find { it.uuid == building.uuid } == null && !deleteMode)
            copySite.buildings.add(building)
        else if (deleteMode) copySite.buildings.remove(building)
        return Api.saveLocalSiteWithSubmitTimeUpdate(SiteUploadBean(copySite, copySite.uuid)).loadingDialog()
    }

    override fun start() {

    }

}
