/*
 * Declares the view and presenter pair for the site management screen, where the presenter fetches
 * a site's details by id and hands them to the view.
 */
package com.veldenia.elevator.site.manage

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.Site

interface SiteManageContract {

    interface SiteManageView : BaseView {
        fun setSite(site:Site)
    }

    interface SiteManagePresenter : BasePresenter{
        fun loadSiteDetail(siteId:String)
    }

}
