/*
 * Declares the create-or-configure elevator MVP pair. The view asks the presenter to save the
 * site's elevator group or to probe LoRa addresses, and exposes onSuccess to continue.
 */
package com.veldenia.elevator.site.manage.peripheral.elevator.createorconfig

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.Site

interface SitePeripheralElevatorCreateOrConfigContract {

    interface SitePeripheralElevatorCreateOrConfigPresenter : BasePresenter {
        fun updateOrAddSiteElevatorGroup(site: Site)
        fun detectElevatorLora(localAddress: String, elevatorAddress: String)
    }

    interface SitePeripheralElevatorCreateOrConfigView : BaseView {
        fun onSuccess()
    }
}
