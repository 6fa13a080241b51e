/*
 * Watches device status and error streams from RxWebSocket and turns selected fields into boolean
 * flags posted through RxBus.postStick under keys 1001 to 1005 and 1007. Each chain is built in
 * onCreate and ends on the shared subject through takeUntil, so onDestroy stops them all by
 * emitting once. Several chains read the same status fields, and the 1001 and 1005 keys each have
 * two sources.
 */
package com.veldenia.commonutillib.service

import android.app.Service
import androidx.lifecycle.Lifecycle
import android.content.Intent

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.commit
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.util.Debug
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit

class TipsService : Service() {

    override fun onBind(intent: Intent): Nothing? = null

    /**
     * Serialized so onNext is safe from any thread; it holds no value at onCreate, so takeUntil
     * does not end a chain right away.
     */
    private val subject: Subject<Lifecycle.Event> = BehaviorSubject.create<Lifecycle.Event>().toSerialized()

    override fun onCreate() {
        Debug.log()
        //急停按钮，如果有急停，弹框警告
        RxWebSocket.getDeviceStatus()
            .map { it["emergencyStop"].toBooleanOrDefault() }
            .distinctUntilChanged()
            .takeUntil(subject)
            .commit {
                RxBus.postStick(1001, it)
            }

        // Keeps the latest status every 5 seconds, then at most one result per 5 minutes; a
        // missing level defaults to 100, so it does not count as empty.
        RxWebSocket.getDeviceStatus()
            .throttleLast(5,TimeUnit.SECONDS)
            .map { it["cleanWaterLevel"].toIntOrDefault(100) == 0 }
            .throttleLast(5, TimeUnit.MINUTES)
            .takeUntil(subject)
            .commit {
                RxBus.postStick(1002, it)
            }

        RxWebSocket.getDeviceStatus()
            .throttleLast(5,TimeUnit.SECONDS)
            .map { it["sewageLevel"].toIntOrDefault() == 100 }
            .throttleLast(5, TimeUnit.MINUTES)
            .takeUntil(subject)
            .commit {
                RxBus.postStick(1003,it)
            }

        // Only a change in acceleratorStatus passes, and each one re-posts the emergency flag to
        // 1001 as a side effect. While an emergency is on, no 1005 update is sent.
        RxWebSocket.getDeviceStatus()
            .distinctUntilChanged { map -> map["acceleratorStatus"].toBooleanOrDefault() }
            .filter {
                val emergency = it["emergencyStop"].toBooleanOrDefault()
                RxBus.postStick(1001, emergency)
                !emergency
            }
            .map {
                it["autoMode"].toBooleanOrDefault() && it["acceleratorStatus"].toBooleanOrDefault()
            }
            .distinctUntilChanged()
            .takeUntil(subject)
            .commit {
                RxBus.postStick(1005, it)
            }

        // Leaving auto mode posts false to 1005 even when acceleratorStatus has not changed.
        RxWebSocket.getDeviceStatus()
            .map { it["autoMode"].toBooleanOrDefault() }
            .distinctUntilChanged()
            .filter { !it }
            .takeUntil(subject)
            .commit {
                RxBus.postStick(1005, it)
            }

        // Posts only when the seat switch turns off, once per change.
        RxWebSocket.getDeviceStatus()
            .map { it["seatSwitch"].toBooleanOrDefault() }
            .distinctUntilChanged()
            .filter { !it }
            .takeUntil(subject)
            .commit {
                RxBus.postStick(1004,it)
            }

        /**
         * 异常状态
         */
        RxWebSocket.getErrorStatus()
            .map { list -> list.filter { it.level >= 0 } }
            .map { it.isNotEmpty() }
            .distinctUntilChanged()
            .takeUntil(subject)
            .commit{
                RxBus.postStick(1007,it)
            }
    }

    override fun onDestroy() {
        // Emitting once ends every chain built in onCreate.
        subject.onNext(Lifecycle.Event.ON_DESTROY)
        Debug.log()
    }
}
