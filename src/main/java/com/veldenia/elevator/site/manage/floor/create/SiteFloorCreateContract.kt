/*
 * Pairs a presenter whose only added operation saves a Site and returns an Observable with a view
 * that adds nothing to BaseView.
 */
package com.veldenia.elevator.site.manage.floor.create

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.Site

import io.reactivex.Observable

interface SiteFloorCreateContract {

    interface SiteFloorCreatePresenter : BasePresenter {

        fun saveSite(site: Site): Observable<out Any>

    }

    interface SiteFloorCreateView : BaseView

}
