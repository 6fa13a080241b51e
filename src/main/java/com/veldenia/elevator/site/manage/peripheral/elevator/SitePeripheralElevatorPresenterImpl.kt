/*
 * Saves the site. It wraps the site and its uuid in an upload bean and sends it through the Api
 * call that also updates the submit time. A loading dialog is attached while the chain runs. Each
 * emitted item shows a success toast on the main thread. The Observable is returned to the caller.
 */
package com.veldenia.elevator.site.manage.peripheral.elevator

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.successToast
import com.veldenia.elevator.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteUploadBean
import io.reactivex.Observable

class SitePeripheralElevatorPresenterImpl : PresenterDelegate<SitePeripheralElevatorContract.SitePeripheralElevatorView>(), SitePeripheralElevatorContract.SitePeripheralElevatorPresenter {

    override fun start() {

    }

    override fun saveSite(site: Site): Observable<*> {
        return Api.saveLocalSiteWithSubmitTimeUpdate(SiteUploadBean(site, site.uuid))
                .loadingDialog()
                .doOnNextMainThread {
                    successToast(getString(R.string.el_site_local_site_update_success))
                }
    }
}
