/*
 * Keeps the app in step with the robot's status stream by reading it twice when start is called.
 * The first pass turns each status into a map id and map name pair. When that pair changes, it is
 * stored in GsSDK and posted on RxBus as "robotWorkMapChanged". The second pass turns each status
 * into a scan status and scan map name pair. When that pair changes and the status is non-zero,
 * the scan screen is opened.
 */
package com.veldenia.easy.global

import android.os.Bundle

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.AppLog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.GsSDK

import androidx.lifecycle.LifecycleObserver

object RobotStatusGlobal: BaseGlobal, LifecycleObserver {
    override fun start() {
        RxWebSocket.newRobotStatus()
            .map {
                // A missing field becomes an empty string, so a status without map fields yields
                // ("", "").
                val mapId = it.get("mapId")?.asString ?: ""
                val mapName = it.get("mapName")?.asString ?: ""
                mapId to mapName
            }
            .distinctUntilChanged()
            .commit {
                AppLog.collect("[newRobotStatus]:${it.toJson()}")
                GsSDK.currentMapId = it.first
                GsSDK.currentMapName = it.second
                // GsSDK is updated before the post, so listeners that read GsSDK see the new map.
                RxBus.post("robotWorkMapChanged", GsSDK.currentMapName)
                AppLog.collect("[newMapName] : ${GsSDK.currentMapName}")
            }

        RxWebSocket.newRobotStatus()
            .map {
                // The status is read from its JSON text with a fallback of 0, and the name comes
                // from the nested scaningMapInfo object.
                it.get("scaningMapStatus").toString().toIntOrDefault(0) to (it.get("scaningMapInfo")?.asJsonObject?.get("mapName")?.asString ?: "")
            }
            .distinctUntilChanged()
            .commit {
                // A non-zero status opens the scan screen unless one is already current (datamanager's
                // ScanMapActivity or gscontroler's generated ScanMapActivity_).
                if (it.first != 0 && !currentActivity().javaClass.simpleName.startsWith("ScanMapActivity")) {
                    //启动建图界面
                    CC.obtainBuilder("DataManagerComponent")
                        .setContext(currentActivity())
                        .setActionName("ScanMapActivity")
                        .addParam("bundle",Bundle().apply {
                            // The name being scanned is passed to the screen under "mapName".
                            putString("mapName",it.second)
                        })
                        .build().callAsync()
                }
            }
    }
}
