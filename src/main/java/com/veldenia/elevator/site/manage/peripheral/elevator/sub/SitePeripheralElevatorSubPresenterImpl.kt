/*
 * Implements the sub-screen presenter as thin wrappers that turn Api calls into Observables
 * without subscribing to them here, so the caller decides when and how results are consumed.
 */
package com.veldenia.elevator.site.manage.peripheral.elevator.sub

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.elevator.site.manage.peripheral.elevator.sub.SitePeripheralElevatorSubContract.SitePeripheralElevatorSubPresenter
import com.veldenia.elevator.site.manage.peripheral.elevator.sub.SitePeripheralElevatorSubContract.SitePeripheralElevatorSubView
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.MapInfoElevatorPoint
import com.veldenia.gsservicesdkgenerate.MapInfoRequest
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteUploadBean

import io.reactivex.Observable

class SitePeripheralElevatorSubPresenterImpl : PresenterDelegate<SitePeripheralElevatorSubView>(), SitePeripheralElevatorSubPresenter {
  override fun updateSite(site: Site): Observable<out Any> {
    // Builds the same SiteUploadBean from the site and its uuid as the create-or-config presenter
    // does, but returns the chain instead of committing it.
    return Api.saveLocalSiteWithSubmitTimeUpdate(SiteUploadBean(site, site.uuid)).loadingDialog()
  }
  override fun getElevatorPointInfo(
    maps: List<String>
  ): Observable<List<MapInfoElevatorPoint>> {
    // The request pairs a fixed one-element list holding 1 with the given maps strings. rxData()
    // turns the response into the List<MapInfoElevatorPoint> this method returns.
    return Api
      .getMapInfo(MapInfoRequest(listOf(1), maps))
      .rxData()
  }

  /**
   * start is empty, so the presenter acts only when one of its two methods is called.
   */
  override fun start() {

  }
}
