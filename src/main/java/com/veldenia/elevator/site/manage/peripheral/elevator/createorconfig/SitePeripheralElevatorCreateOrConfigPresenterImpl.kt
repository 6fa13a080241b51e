/*
 * Saves an edited site locally and checks a LoRa link between two addresses. Each method makes one
 * Api call, chains loadingDialog and commit, and reports the result through toasts.
 */
package com.veldenia.elevator.site.manage.peripheral.elevator.createorconfig

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.util.errorToast
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.successToast
import com.veldenia.elevator.R
import com.veldenia.elevator.site.manage.peripheral.elevator.createorconfig.SitePeripheralElevatorCreateOrConfigContract.SitePeripheralElevatorCreateOrConfigPresenter
import com.veldenia.elevator.site.manage.peripheral.elevator.createorconfig.SitePeripheralElevatorCreateOrConfigContract.SitePeripheralElevatorCreateOrConfigView
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.Site
import com.veldenia.gsservicesdkgenerate.SiteUploadBean

class SitePeripheralElevatorCreateOrConfigPresenterImpl : PresenterDelegate<SitePeripheralElevatorCreateOrConfigView>(), SitePeripheralElevatorCreateOrConfigPresenter {
  override fun updateOrAddSiteElevatorGroup(site: Site) {
    // The view's onSuccess is called only inside the commit callback, after the save result
    // arrives rather than when the request is made.
    Api.saveLocalSiteWithSubmitTimeUpdate(SiteUploadBean(site, site.uuid)).loadingDialog().commit({
      successToast(getString(R.string.el_site_local_site_update_success))
      view.onSuccess()
    })
  }

  override fun detectElevatorLora(localAddress: String, elevatorAddress: String) {
    Api.detectElevatorLora(localAddress, elevatorAddress).loadingDialog().commit({
      // The callback's Boolean picks the toast: true shows the detect-success text and false the
      // detect-error text. The view is not notified in either case.
      if (it) {
        successToast(getString(R.string.el_elevator_detect_success))
      } else {
        errorToast(getString(R.string.el_elevator_detect_error))
      }
    })
  }

  /**
   * start is empty, so this presenter does nothing until the view calls one of its methods.
   */
  override fun start() {

  }
}
