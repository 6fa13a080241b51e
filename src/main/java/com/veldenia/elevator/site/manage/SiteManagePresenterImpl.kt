/*
 * Fetches a site's details through the shared API and forwards the site to the view if the
 * response has one. It keeps no state between calls, and start does nothing.
 */
package com.veldenia.elevator.site.manage

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.gsdatalib.http.Api

class SiteManagePresenterImpl : PresenterDelegate<SiteManageContract.SiteManageView>(), SiteManageContract.SiteManagePresenter {
    override fun start() {
    }

    override fun loadSiteDetail(siteId: String) {
        commit(Api.loadSiteDetail(siteId).rxData().loadingDialog()){
            // A response with a null siteData leaves the view untouched.
            it.siteData?.let {
                view.setSite(it)
            }
        }
    }

}
