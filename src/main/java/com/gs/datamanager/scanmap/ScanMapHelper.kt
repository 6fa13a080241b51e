/*
 * Starts a map scan and opens ScanMapActivity for it. startScanMap first reads the robot's scan
 * status, then either reopens the screen for a running scan or asks the server to start one. Every
 * screen opening goes through one shared PublishSubject, which init subscribes to once via jump()
 * with a three-second throttleFirst, so repeated requests open at most one activity per window.
 */
package com.gs.datamanager.scanmap

import android.content.Intent
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.rx.mainThread
import com.veldenia.commonutillib.ui.dialog.LostPositionDialog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api
import com.gs.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

object ScanMapHelper {
    /**
     * Holds map name and scene pairs; a PublishSubject does not replay, so the subscription made
     * in init must exist before any emission.
     */
    private val startScanMapActivitysubject = PublishSubject.create<Pair<String, String>>()

    init {
        jump()
    }

    fun startScanMap(mapName: String, mapScene: String, onSuccess: () -> Unit = {}) {
        // A scan already in progress opens the scan screen instead of starting a new one
        isScanningMap()
            .doOnNextMainThread {
                // When a scan is running, onSuccess fires with no server call, and takeWhile then
                // completes the stream before flatMap is reached.
                if (it) {
                    jump(mapName, mapScene)
                    onSuccess()
                }
            }
            .takeWhile { !it }
            .flatMap {
                // An empty mapScene scans only the currently loaded map and only when the robot
                // reports a location; otherwise startScanMap is sent with the given scene.
                if (mapScene.isEmpty()) {
                    Observable.just(mapName == GsSDK.currentMapName)
                        .filter {
                            if (!it) {
                                getString(R.string.extend_map_only_current_map).infoToast()
                            }
                            it
                        }
                        .flatMap {
                            // Only the first device status is used, so a later location fix does
                            // not retry.
                            RxWebSocket.deviceStatus
                        }
                        .take(1)
                        .mainThread()
                        .filter {
                            // A missing or unparsable locationStatus falls back to false, which
                            // shows the lost-position dialog and stops the scan.
                            val locationOk = it["locationStatus"].toBooleanOrDefault(false)
                            if (!locationOk) {
                                LostPositionDialog(currentActivity(), true, mapName = mapName).show()
                            }
                            locationOk
                        }
                        .flatMap {
                            Api.startScanMap(mapName, 1)
                        }
                } else {
                    Api.startScanMap(mapName, mapScene)
                }
            }
            .rxData()
            .loadingDialog()
            .commit {
                // Reached only when the start request emits, after the checks above have let it
                // through.
                jump(mapName, mapScene)
                onSuccess()
            }

    }

    /**
     * Each call adds another subscriber, and each subscriber opens its own activity for every
     * emission.
     */
    fun jump() {
        startScanMapActivitysubject
            .throttleFirst(3, TimeUnit.SECONDS)
            .commit {
                val activity = currentActivity()
                val intent = Intent(currentActivity(), ScanMapActivity::class.java)
                intent.putExtra("mapName", it.first)
                intent.putExtra("mapScene", it.second)
                activity.startActivity(intent)
            }

    }

    /**
     * Synchronized because a Subject's onNext must not be called from several threads at once.
     */
    @Synchronized
    private fun jump(mapName: String, mapScene: String) {
        startScanMapActivitysubject.onNext(mapName to mapScene)
    }

    private fun isScanningMap() = RxWebSocket.newRobotStatus()
        .take(1)
        .map {
            // A missing or non-numeric status parses to 0 and counts as not scanning; any nonzero
            // value such as "2" counts as scanning.
            it["scaningMapStatus"].toString().toIntOrDefault(0) != 0
        }

}
