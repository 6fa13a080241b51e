/*
 * Reloads the temporary clean mode on every resume and writes edited settings back, wrapping each
 * request in a loading dialog bound to the view's destroy lifecycle.
 */
package com.gs.cleanconfiguration.custom

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.KVData
import com.gs.cleanconfiguration.model.DeviceParams

abstract class CustomModePresenter : PresenterDelegate<CustomModeContract.IView>(), CustomModeContract.Presenter {

    override fun onResume() {
         // Gets the mist device type first, then ignores it and requests the temporary clean mode,
         // whose result goes to initCustom.
         DeviceParams.getMistDeviceType()
            .flatMap {Api.getTempCleanModeByMode(true)}
            .loadingDialog(view).bindonDestroy(life())
            .commit {
            view.initCustom(it)
        }
    }

    override fun updateCleanMode(kvData: KVData) {
        // No result handler is passed, so this call itself never refreshes the view.
        Api.setTempAutoModeSetting(kvData)
            .loadingDialog(view).bindonDestroy(life()).commit()
    }

    override fun start() {}
}
