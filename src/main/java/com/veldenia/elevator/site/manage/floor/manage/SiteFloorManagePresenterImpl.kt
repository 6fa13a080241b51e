/*
 * Implements the floor presenter on top of the Api layer. updateLocalSite saves a site copy
 * locally and shows a success toast on the main thread when the save emits. fetchFloorsInfo checks
 * both ids, requests floor info for the building, and always passes the building's floors to the
 * view.
 */
package com.veldenia.elevator.site.manage.floor.manage

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.successToast
import com.veldenia.commonutillib.util.warnToast
import com.veldenia.elevator.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteBuildings
import com.veldenia.gsservicesdkgenerate.SiteUploadBean
import io.reactivex.Observable

class SiteFloorManagePresenterImpl : PresenterDelegate<SiteFloorManageContract.SiteFloorManageView>(),
        SiteFloorManageContract.SiteFloorManagePresenter {
    override fun updateLocalSite(siteCopy: Site): Observable<*> {
        // The site copy is wrapped with its own uuid as the upload key.
        return Api.saveLocalSiteWithSubmitTimeUpdate(
                SiteUploadBean(siteCopy, siteCopy.uuid))
                .loadingDialog()
                .doOnNextMainThread {
                    successToast(getString(R.string.el_site_local_site_update_success))
                }
    }

    override fun start() {

    }

    override fun fetchFloorsInfo(siteId: String, buildings: SiteBuildings) {
        // If either id is empty, no request is sent and only a warning toast is shown.
        if (siteId.isEmpty() || buildings.uuid.isEmpty()) {
            warnToast("buildingId or siteId is empty")
        } else {

            val params = hashMapOf<String, String?>(
                    "buildingId" to buildings.uuid,
                    "siteId" to siteId)

            Api.fetchFloorsInfo(params).rxData()
                    .loadingDialog()
                    .commitWithError({
                        view.updateFloorsInfo(it, buildings.floors)
                    }, {
                        // On error the view still gets the building's floors with an empty info
                        // list, so it is updated on both success and failure.
                        view.updateFloorsInfo(emptyList(), buildings.floors)
                    })
        }
    }
}
