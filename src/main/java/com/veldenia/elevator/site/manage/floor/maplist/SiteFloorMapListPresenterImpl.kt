/*
 * Implements the floor map list presenter, whose only work is saving a site. saveSite builds a
 * separate copy of the site, wraps it with its uuid in an upload bean, and calls the local save
 * API through loadingDialog().
 */
package com.veldenia.elevator.site.manage.floor.maplist

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteUploadBean

import io.reactivex.Observable

class SiteFloorMapListPresenterImpl :
        PresenterDelegate<SiteFloorMapListContract.SiteFloorMapListView>(),
        SiteFloorMapListContract.SiteFloorMapListPresenter {

    override fun start() {

    }

    override fun saveSite(site: Site): Observable<out Any> {
        // Serialising to JSON and parsing back yields a new Site object, so the upload does not
        // hold the activity's instance.
        val siteCopy = site.toJson().toBean(Site::class.java)
        return Api.saveLocalSiteWithSubmitTimeUpdate(
                SiteUploadBean(siteCopy, siteCopy.uuid)
        ).loadingDialog()
    }
}
