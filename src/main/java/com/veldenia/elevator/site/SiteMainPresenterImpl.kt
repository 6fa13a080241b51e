/*
 * Runs the site list screen's actions through Api: loading sites, saving new or edited sites,
 * choosing the current site and deleting sites. Each chain shows a loading dialog and hands its
 * result to the view inside commit. Creating a site saves it first, then reloads the list. If the
 * new site is the only one, it becomes current before the view opens it.
 */
package com.veldenia.elevator.site

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnErrorMainThread
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.successToast
import com.veldenia.elevator.R
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteUploadBean
import com.google.gson.JsonElement

import io.reactivex.Observable

import java.util.UUID
import java.util.concurrent.TimeUnit

class SiteMainPresenterImpl : PresenterDelegate<SiteMainContract.SiteMainView>(), SiteMainContract.SiteMainPresenter {

  override fun start() {
    // If loading fails, the view gets an empty list, so it is still updated rather than left
    // waiting.
    Api.loadSites()
      .rxData()
      .loadingDialog()
      .doOnErrorMainThread { view.updateLocalSites(mutableListOf()) }
      .commit {
        view.updateLocalSites(it.siteData)
      }
  }

  override fun createLocalSite(site: Site) {
    Api.saveLocalSiteWithSubmitTimeUpdate(SiteUploadBean(site, site.uuid))
      .flatMap {
        // The first site created becomes the current site
        Api.loadSites().rxData().map { it.siteData.size == 1 }.flatMap {
          // A size of 1 after the save means the new site is the only stored site, for example on
          // first use.
          if (it) {
            setCurrentSite(site.uuid)
          } else {
            // Emitting the flag keeps the chain going, so commit still runs and the view opens the
            // new site.
            Observable.just(it)
          }
        }
      }
      .loadingDialog()
      .commit {
        view.manageSite(site)
      }
  }

  override fun updateSite(site: Site) {
    Api.saveLocalSiteWithSubmitTimeUpdate(SiteUploadBean(site, site.uuid))
      .loadingDialog()
      .commit {
        // Reloads the whole list through start so the view shows the saved changes.
        start()
      }
  }

  /**
   * Returns the chain without calling commit here; createLocalSite runs it inside its own flatMap.
   */
  override fun setCurrentSite(id: String): Observable<JsonElement> = Api
    .run {
      // Each call sends a fresh random UUID. The result is held back 500 ms after the response
      // arrives.
      setCurrentSite(id, UUID.randomUUID().toString())
        .rxData()
        .delay(500, TimeUnit.MILLISECONDS)
        .loadingDialog()
    }

  override fun deleteSite(id: String) {
    Api.deleteCurrentSiteWithErrorHandler(id, UUID.randomUUID().toString())
      .rxData()
      .loadingDialog()
      .commit { it ->
        getString(R.string.el_site_delete_current_success).successToast()
        // The view gets the deleted id only after the success toast.
        view.onSiteDeleted(id)
      }
  }

  override fun deployEvent(data: Any) {
    // Posts true when the view's data set has entries, and false when it is null or empty.
    DeployModePostman.post("building_config", !view.dataSet().isNullOrEmpty())
  }

}
