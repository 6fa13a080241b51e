/*
 * Reads and writes a network QoS on/off status through Api and shows it on the view's switch:
 * start loads it, and updateSignalSwitchStatus saves a change.
 */
package com.gs.menulibrary.displaysettings

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnErrorMainThread
import com.veldenia.gsdatalib.http.Api
import com.google.gson.JsonObject

class DisplaySettingsPresenter : PresenterDelegate<DisplaySettingsContract.DisplaySettingsView>(), DisplaySettingsContract.DisplaySettingsPresenter {

    override fun updateSignalSwitchStatus(on: Boolean) {
        // On failure, the view is set back to !on on the main thread, and then onErrorReturnItem
        // turns the error into a plain item so the chain ends without an error.
        Api.setNetworkQosStatus(on)
                .rxData()
                .doOnErrorMainThread {
                    // Request failed: put the switch back to its previous state
                    view.updateSignalSwitchStatus(!on)
                }
                .onErrorReturnItem(Any())
                .commit { }

    }

    override fun start() {
        Api.getNetworkQosStatus()
                .rxData()
                .onErrorReturnItem(JsonObject().apply { addProperty("on",false) })
                .commit {
                    // When the load fails, the fallback object holds on=false, so the switch shows
                    // off.
                    val jsonPrimitive = it.getAsJsonPrimitive("on")
                    view.updateSignalSwitchStatus(jsonPrimitive.asBoolean)
                }
    }


}
