/*
 * Turns robot status messages into StatusType values by their taskStatus code; the stream is built
 * once on first access and shared between subscribers.
 */
package com.veldenia.gsdatalib.util

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.util.toIntOrDefault

/**
 * 任务状态帮助类
 */
object TaskStatusHelper {

    /**
     * 机器人状态订阅
     */
    val status by lazy {
        RxWebSocket.newRobotStatus()
            .map {
                it["taskStatus"]?.toString().toIntOrDefault(0)
            }
            .map {
                // first throws if no StatusType has this code.
                StatusType.values().first { status ->
                    status.code == it
                }
            }
            .share()
    }
}
