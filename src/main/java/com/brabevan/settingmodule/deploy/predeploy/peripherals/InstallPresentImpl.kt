/*
 * Loads and saves the install entry of the pre-deploy info. start fetches the entry under
 * installInfo and passes it to the view. putInstallInfo first sends an update record to the cloud
 * and then stores the bean itself. Only in the store's success callback does it post an
 * install_peripheral event and close the screen.
 */
package com.brabevan.settingmodule.deploy.predeploy.peripherals

import com.brabevan.settingmodule.bean.InstallBean
import com.brabevan.settingmodule.bean.UpdateNetData
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.http.Api
import com.google.gson.JsonObject

class InstallPresentImpl : PresenterDelegate<InstallContract.View>(), InstallContract.Present {

    companion object {
        private const val InstallKey = "installInfo"
    }

    override fun start() {
        val dataObservable = Api.getPreDeployInfo(listOf(InstallKey))
            .rxData()

        // Errors go to the empty handler, and a missing or null entry shows nothing, leaving the
        // form blank.
        commitWithError(dataObservable.loadingDialog(), {
            it?.get(InstallKey)?.toJson()?.toBean<InstallBean>()?.also { installInfo ->
                view.showData(installInfo)
            }
        }, {})
    }

    override fun putInstallInfo(installInfo: InstallBean) {
        // The update record carries the current time in whole seconds and the type install.
        val dataObservable = Api.updateDeployInfo(
            gson.toJsonTree(UpdateNetData(
                System.currentTimeMillis() / 1000,
                "install",
                // hydroPowerCompleteTime默认是毫秒级时间戳，传给云端需要秒级时间戳
                gson
                    .toJsonTree(installInfo.copy().apply {
                        // Only the copy changes, so the bean stored below keeps milliseconds; with
                        // an integer field, 1700000000123 becomes 1700000000.
                        hydroPowerCompleteTime /= 1000
                    })
            ))
        )
            .onErrorReturn {
                // A failed update is replaced by an empty object, so the store below still runs.
                JsonObject()
            }
            .flatMap {
                // Stores the unchanged bean under the same key that start reads.
                Api.putPreDeployInfo(JsonObject().apply {
                    add(InstallKey, gson.toJsonTree(installInfo))
                }).rxData()
            }

        commit(dataObservable.loadingDialog()) {
            DeployModePostman.post("install_peripheral")
            finishActivity()
        }
    }
}
