/*
 * Requests robot info, then the robot parameter list, and gives both to the view as one pair. The
 * info object is turned into a map of string values. The hide flag comes from the
 * hide_product_information parameter and is false when that parameter is missing.
 */
package com.gs.menulibrary.robotid

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.http.Api
import com.gs.menulibrary.aboutrobot.AboutRobotContract

class RobotIDPresenter : PresenterDelegate<RobotIDContract.RobotIDView>(), RobotIDContract.RobotIDPresenter {

    private val robotService by lazy { AboutRobotContract.AboutRobotService::class.java.toRetrofitService() }

    override fun start() {
        val http = robotService.requestRobotInfo()

        // Each value is read with asString, so every field is expected to be a plain value.
        val observable = http.rxData().map {
            it.entrySet().associate { entry ->
                entry.key to entry.value.asString
            }
        }.flatMap {
            // The parameter request starts only after the info arrives, so the two calls run one
            // after the other.
            Api.robotParamList().rxData().map { list ->
                it to (list.find { param -> param.namespace == "/strategy/console/hide_product_information" }?.value.toBooleanOrDefault(false))
            }
        }
        observable.commit {
            view.updateView(it.first,it.second)
        }
    }
}
