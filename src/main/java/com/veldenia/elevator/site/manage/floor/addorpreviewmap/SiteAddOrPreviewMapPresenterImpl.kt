/*
 * Loads the maps for the screen. start() requests them from Api, turns the result into a List, and
 * shows a loading dialog while the request runs. commit then passes the finished list to
 * view.bindMapList.
 */
package com.veldenia.elevator.site.manage.floor.addorpreviewmap

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.elevator.site.manage.floor.addorpreviewmap.SiteAddOrPreviewMapContract.SiteAddOrPreviewMapPresenter
import com.veldenia.elevator.site.manage.floor.addorpreviewmap.SiteAddOrPreviewMapContract.SiteAddOrPreviewMapView
import com.veldenia.gsdatalib.http.Api

class SiteAddOrPreviewMapPresenterImpl: SiteAddOrPreviewMapPresenter, PresenterDelegate<SiteAddOrPreviewMapView>() {

    override fun start() {
        commit(Api.maps()
                .rxData()
                .map { it.toList() }
                .loadingDialog()) {
            view.bindMapList(it)
        }

    }
}
