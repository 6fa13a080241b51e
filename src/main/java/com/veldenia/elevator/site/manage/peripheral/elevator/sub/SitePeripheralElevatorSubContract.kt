/*
 * Declares the elevator sub-screen contract. The view adds nothing to BaseView, and the presenter
 * returns Observables, so the caller subscribes and handles the results.
 */
package com.veldenia.elevator.site.manage.peripheral.elevator.sub

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.MapInfoElevatorPoint
import com.veldenia.gsservicesdkgenerate.Site

import io.reactivex.Observable

interface SitePeripheralElevatorSubContract {
  interface SitePeripheralElevatorSubView : BaseView

  interface SitePeripheralElevatorSubPresenter : BasePresenter {
    fun updateSite(site: Site): Observable<out Any>
    fun getElevatorPointInfo(maps: List<String>): Observable<List<MapInfoElevatorPoint>>
  }
}
