/*
 * Base for building screens: it finds the building named by the "buildingId" intent extra in a
 * site's building list.
 */
package com.veldenia.elevator.site.building

import com.veldenia.commonutillib.base.mvp.BaseActivity
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteBuildings

abstract class BuildingBaseActivity<P : BasePresenter> : BaseActivity<P>() {
  private lateinit var buildingId: String
  lateinit var buildingInfo: SiteBuildings

  fun syncBuildingInfo(site: Site) {
    buildingId = intent.getStringExtra("buildingId") ?: ""
    // syncBuildingInfo must run before buildingInfo is read. A missing extra or no match falls
    // back to SiteBuildings(0, "").
    buildingInfo = site.buildings.firstOrNull { it.uuid == buildingId } ?: SiteBuildings(0, "")
  }
}
