/*
 * Declares the site screen's contract. The presenter sets, deletes, creates and updates sites. The
 * view receives deletions, local site lists and manage requests.
 */
package com.veldenia.elevator.site

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.Site
import com.google.gson.JsonElement
import io.reactivex.Observable

interface SiteMainContract {
	
	interface SiteMainView : BaseView {
		
		fun dataSet(): List<Any>?
		
		fun onSiteDeleted(siteId: String)
		
		fun updateLocalSites(data: List<Site>)
		
		fun manageSite(site: Site)
	}
	
	interface SiteMainPresenter : BasePresenter {
		
		/**
		 * The result arrives as a raw JsonElement, so the caller does its own parsing.
		 */
		fun setCurrentSite(id: String): Observable<JsonElement>
		
		fun deleteSite(id: String)
		
		fun createLocalSite(site: Site)
		
		fun updateSite(siteCopy: Site)
	}
}
