/*
 * Keeps the SDK's current map name in step with the robot by parsing mapName from each
 * work-map-changed notice, then storing and broadcasting it.
 */
package com.veldenia.easy.global

import androidx.lifecycle.LifecycleObserver
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.WebSocketKey
import com.veldenia.gsdatalib.GsSDK

object RobotMapChangedGlobal : BaseGlobal, LifecycleObserver {
    override fun start() {
        val observable =
            RxWebSocket.getNoticeStatus(WebSocketKey.Map.ROBOT_WORK_MAP_CHANGED.code)
                .map { it.asJsonObject.get("mapName").asString }
        commit(observable) {
            // Set before posting, so RxBus listeners that read currentMapName see the new name.
            GsSDK.currentMapName = it
            RxBus.post("robotWorkMapChanged", it)
        }
    }
}
