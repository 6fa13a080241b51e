/*
 * Runs a cleaning-effect test from a configuration screen. start loads robot parameters behind a
 * loading dialog and passes two area bounds to the view. startTest checks the device's
 * localization state once. If the robot is localized, it fetches the current map for its id,
 * starts the test task on that map, polls robot status, and on success opens the auto-work screen
 * and closes this one. Otherwise it opens the initial positioning screen.
 */
package com.gs.cleanconfiguration.cleanconfiguration.cleantest

import android.os.Bundle
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.loopUntil
import com.veldenia.commonutillib.util.DeployModePostman
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsdatalib.util.getStatus
import com.veldenia.gsdatalib.util.isExecuteTask
import com.veldenia.gsservicesdkgenerate.CleanTestTaskRequest
import com.veldenia.gsservicesdkgenerate.RobotWorkStatus
import com.gs.cleanconfiguration.R
import io.reactivex.Observable
import io.reactivex.functions.Predicate

class CleanTestPresenterImpl : PresenterDelegate<CleanTestContract.CleanTestView>(),
    CleanTestContract.CleanTestPresenter {

    override fun start() {
        commit(loadingDialog(Api.robotParamList()
                .rxData())) {
            // The first bound comes from the min namespace and the second from the max namespace;
            // if no entry has that namespace the value is null, which falls back to 1 and 10
            // respectively.
            val length = it.find { it.namespace == "/strategy/console/clean_effect_test_area_min" }?.value.toIntOrDefault(1)
            val width = it.find { it.namespace == "/strategy/console/clean_effect_test_area_max" }?.value.toIntOrDefault(10)
            view.updateAreaLimit(length, width)
        }
    }

    override fun startTest(length: Long, width: Long, cleanModeId: String) {
        // Only the first locationStatus from the device status stream picks the branch, since
        // take(1) completes after one value; a missing key counts as false.
        val observable = RxWebSocket.getDeviceStatus().map {
            it["locationStatus"].toBooleanOrDefault(false)
        }.distinctUntilChanged().take(1).flatMap {
            if (it) {
                // The map lookup supplies the map id for the request, while the map name is read
                // again from GsSDK when building it.
                Api.map(GsSDK.getCurrentMapName(), "").rxData().flatMap {
                    Api.startCleanTestTask(
                            CleanTestTaskRequest(
                                    taskName = getString(R.string.clean_config_title_clean_test),
                                    cleaningMode = cleanModeId,
                                    areaLength = length,
                                    areaWidth = width,
                                    mapName = GsSDK.getCurrentMapName(),
                                    mapId = it.id
                            )
                    ).rxData()
                }.flatMap {
                    // Poll until the robot reports the test task as running or paused
                    Api.robotStatus()
                            .rxData().loopUntil(
                                    filterUntilPredicate = Predicate<RobotWorkStatus> {
                                        it.isExecuteTask() && (it.getStatus() == "STARTED" || it.getStatus() == "PAUSED")
                                    }
                            ).map {
                                // Posts the matching status as a sticky pauseTask event before
                                // emitting true.
                                RxBus.postStick("pauseTask", it)
                                return@map true
                            }
                }
            } else {
                // Emitting false makes the subscriber open positioning instead of starting the
                // task.
                Observable.just(false)
            }
        }
        commit(loadingDialog(observable)) {
            if (it) {
                DeployModePostman.post("cleaning_effect_test")
                RxBus.post("clean_test_start", "")
                CC.obtainBuilder("Easy")
                        .setContext(context)
                        .setActionName("AutoWorkActivity")
                        .build()
                        .call()
                finishActivity()
            } else {
                // This screen stays open; initial positioning is opened with both bundle flags set
                // to true.
                CC.obtainBuilder("Easy")
                        .setContext(context)
                        .setActionName("InitialPositioningActivity")
                        .addParam("bundle", Bundle().apply {
                            putBoolean("inWorking", true)
                            putBoolean("initExistDirect", true)
                        })
                        .build()
                        .call()
            }
        }
    }
}
