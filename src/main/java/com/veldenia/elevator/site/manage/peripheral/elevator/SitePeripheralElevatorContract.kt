/*
 * Declares the elevator peripheral MVP pair: the presenter saves a whole Site and returns an
 * Observable, and the view adds nothing to BaseView.
 */
package com.veldenia.elevator.site.manage.peripheral.elevator

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.Site
import io.reactivex.Observable

interface SitePeripheralElevatorContract {

    interface SitePeripheralElevatorPresenter : BasePresenter {

        fun saveSite(site: Site) : Observable<*>

    }

    interface SitePeripheralElevatorView : BaseView
}
