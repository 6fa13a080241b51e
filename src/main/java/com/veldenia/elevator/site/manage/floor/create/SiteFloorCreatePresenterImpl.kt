/*
 * Saves a site through the local Api call, passing a copied Site together with its uuid, and
 * applies loadingDialog() to the Observable that call returns.
 */
package com.veldenia.elevator.site.manage.floor.create

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteUploadBean

import io.reactivex.Observable

class SiteFloorCreatePresenterImpl : PresenterDelegate<SiteFloorCreateContract.SiteFloorCreateView>(), SiteFloorCreateContract.SiteFloorCreatePresenter {

    override fun saveSite(site: Site): Observable<out Any> {
        // Deep copy through a JSON round trip so the caller's site stays untouched
        val copy = site.toJson().toBean(Site::class.java)

        // Inside run, this is the copy's uuid, so the upload bean receives the copy and that uuid
        // as its two arguments.
        return copy.uuid.run {
            Api.saveLocalSiteWithSubmitTimeUpdate(SiteUploadBean(copy, this))
        }.loadingDialog()
    }

    override fun start() {
    }

}
