/*
 * Loads and saves the unboxing acceptance record for this screen. start asks the API for the
 * record under the "unboxing" key and passes it to the view. putUnboxingInfo sends an update
 * record first, then stores the full bean, then posts a deploy-mode event and closes the screen.
 */
package com.brabevan.settingmodule.deploy.predeploy.unboxing

import com.brabevan.settingmodule.bean.UnboxingBean
import com.brabevan.settingmodule.bean.UpdateNetData
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.gson
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.http.Api
import com.google.gson.JsonObject

/**
 * 拆箱验收
 */
class UnboxingPresentImpl : PresenterDelegate<UnboxingContract.View>(),
    UnboxingContract.Presenter {

    companion object {
        const val UnboxingKey = "unboxing"
    }

    override fun start() {
        Api.getPreDeployInfo(listOf(UnboxingKey))
            .rxData()
            .loadingDialog()
            .commitWithError({
                // If the key is missing or the conversion gives null, the early return skips
                // showData, so the view is left unchanged.
                view.showData(it?.get(UnboxingKey)?.toJson()?.toBean(UnboxingBean::class.java) ?: return@commitWithError)
            }, {})
    }


    override fun putUnboxingInfo(unboxingInfo: UnboxingBean) {

        Api.updateDeployInfo(
            gson.toJsonTree(
                UpdateNetData(
                    System.currentTimeMillis() / 1000,
                    "unboxing",
                    gson.toJsonTree(unboxingInfo.copy().apply {
                        // Only the copy is divided. For example, 1700000000000 ms is sent here as
                        // 1700000000 seconds, while the bean saved below keeps milliseconds.
                        arriveTime /= 1000
                        unboxingTime /= 1000
                    })
                )
            )
        )
            .onErrorReturn {
                // A failed update becomes an empty object, so the pre-deploy save still runs.
                JsonObject()
            }
            .flatMap {
                Api.putPreDeployInfo(JsonObject().apply {
                    add(UnboxingKey, gson.toJsonTree(unboxingInfo))
                }).rxData()
            }
            .loadingDialog()
            .commit {
                // Runs only once the save succeeds.
                DeployModePostman.post("unpacking_info")
                finishActivity()
            }
    }


}
