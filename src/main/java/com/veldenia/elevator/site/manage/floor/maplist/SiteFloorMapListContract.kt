/*
 * Defines the floor map list contract: the presenter offers saveSite returning an Observable, and
 * the view adds nothing to BaseView.
 */
package com.veldenia.elevator.site.manage.floor.maplist

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.Site

import io.reactivex.Observable

interface SiteFloorMapListContract {
    interface SiteFloorMapListPresenter : BasePresenter {
        fun saveSite(site: Site): Observable<out Any>
    }

    interface SiteFloorMapListView : BaseView
}
