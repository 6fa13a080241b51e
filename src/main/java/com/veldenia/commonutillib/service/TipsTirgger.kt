/*
 * Turns RxWebSocket device-status and error-status streams into boolean tip events posted to RxBus
 * under numeric codes. Each stream is mapped, filtered or rate-limited, then given to commit()
 * with a handler that posts the result. start() calls dispose() before building the streams. Codes
 * 1001 and 1005 each get values from two streams.
 */
package com.veldenia.commonutillib.service

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.DisposeScope
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import java.util.concurrent.TimeUnit

object TipsTirgger : DisposeScope {

    /**
     * 1001 紧急开关 状态回调 true 停车
     * 1002 清水箱 无水
     * 1003 污水箱 已满
     * 1004 座椅开关
     * 1005 自动模式、加速器状态
     * 1007 故障回调
     */
    fun start() {
        dispose()

        //紧急开关
        commit(
            RxWebSocket.deviceStatus.map { it["emergencyStop"].toBooleanOrDefault() }
                .distinctUntilChanged()
        ) {
            RxBus.postStick(1001, it)
        }

        //清水箱
        commit(
            RxWebSocket.deviceStatus.throttleLast(5, TimeUnit.SECONDS)
                .map { it["cleanWaterLevel"].toIntOrDefault(100) == 0 }
                .throttleLast(5, TimeUnit.MINUTES)
        ) {
            // The default of 100 means a missing level never reads as empty. Status is sampled
            // every 5 seconds, and at most one result goes out per 5 minutes.
            RxBus.postStick(1002, it)
        }

        //污水箱
        commit(
            RxWebSocket.deviceStatus.throttleLast(5, TimeUnit.SECONDS)
                .map { it["sewageLevel"].toIntOrDefault() == 100 }
                .throttleLast(5, TimeUnit.MINUTES)
        ) {
            // Only a level of exactly 100 counts as full.
            RxBus.postStick(1003, it)
        }

        //加速器
        commit(
            RxWebSocket.deviceStatus
                .distinctUntilChanged { map -> map["acceleratorStatus"].toBooleanOrDefault() }
                .filter {
                    val emergency = it["emergencyStop"].toBooleanOrDefault()
                    // Each accelerator change also re-posts the emergency state to 1001, and is
                    // dropped while the stop is active.
                    RxBus.postStick(1001, emergency)
                    !emergency
                }
                .map {
                    // True only when both flags are on. For example, autoMode true with
                    // accelerator false gives false.
                    it["autoMode"].toBooleanOrDefault() && it["acceleratorStatus"].toBooleanOrDefault()
                }
                .distinctUntilChanged()
        ) {
            RxBus.postStick(1005, it)
        }

        //自动模式
        commit(
            RxWebSocket.deviceStatus.map { it["autoMode"].toBooleanOrDefault() }
                .distinctUntilChanged()
                .filter { !it }
        ) {
            // Only auto mode turning off reaches 1005, always as false.
            RxBus.postStick(1005, it)
        }

        //座椅开关
        commit(
            RxWebSocket.deviceStatus.map { it["seatSwitch"].toBooleanOrDefault() }
                .distinctUntilChanged()
                .filter { !it }
        ) {
            // Only the seat switch turning off is posted.
            RxBus.postStick(1004, it)
        }

        //监听报警
        commit(
            RxWebSocket.errorStatus.map { it.isNotEmpty() }
                .distinctUntilChanged()
        ) {
            // A non-empty error set posts true and an empty one posts false; repeats are
            // suppressed.
            RxBus.postStick(1007, it)
        }
    }
}
