/*
 * Turns websocket notices into global dialogs and task launches. start() first calls stop(), then
 * subscribes to three notice streams. Code 666 drives one shared countdown dialog: status 1
 * dismisses it and 2 starts a countdown. Codes 670 and 669 either launch the delayed task or only
 * dismiss the countdown. Code 680 shows a battery-full dialog kept in the global dialog cache.
 * stop() dismisses the countdown and calls dispose() from DisposeScope.
 */
package com.veldenia.gsdatalib.dialog.handler

import android.content.Context
import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.DisposeScope
import com.veldenia.commonutillib.rx.RxBus
import com.veldenia.commonutillib.rx.debounceFirst
import com.veldenia.commonutillib.rx.loadingDialog
import com.veldenia.commonutillib.ui.dialog.GsBaseGlobalDialog
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.toBean
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.commonutillib.util.toJson
import com.veldenia.gsdatalib.dialog.api.DelayTask
import com.veldenia.gsdatalib.dialog.standard.BatteryFullDialog
import com.veldenia.gsdatalib.dialog.standard.CountdownDialog
import com.veldenia.gsdatalib.http.Api
import com.veldenia.commonutillib.http.rxData
import java.util.concurrent.ConcurrentMap

class GlobalListenerHandler : DisposeScope {

    /**
     * Built lazily on first use and then reused by showDialog and clear, so every countdown notice
     * acts on the same dialog instance.
     */
    private val countDownDialog: CountdownDialog by lazy {
        CountdownDialog()
    }


    fun start() {
        // Runs stop() before subscribing, which dismisses any running countdown and disposes the
        // scope.
        stop()
        //定时通知
        RxWebSocket.getNoticeStatus(666)
            .map {
                val json = it.toJson()
                return@map json.toBean(DelayTask::class.java)
            }
            .filter { !it.timedTaskId.isNullOrEmpty() }
            .commit {
                // A status that cannot be read as an int is treated as 1, so such a message
                // dismisses the countdown instead of starting one.
                when (it.status.toIntOrDefault(1)) {
                    1 -> {
                        //取消之前的任务
                        clear()
                    }
                    2 -> {
                        //任务倒计时
                        showDialog(it)
                    }
                }
            }

        RxWebSocket.getNoticeStatus(670, 669)
            .commit {
                // Both codes end by dismissing the countdown; only 670 first parses statusData
                // into a DelayTask and starts it.
                if (it.statusCode == 670) {
                    val json = it.statusData.toJson()
                    startTask(json.toBean(DelayTask::class.java))
                }
                clear()
            }
        startBatteryFull()
    }

    private fun startBatteryFull() {
        //电池满电通知
        RxWebSocket.getNoticeStatus(680)
            .debounceFirst(5)
            .commit {
                // Any visible countdown is dismissed before the battery dialog appears.
                clear()
                @Suppress("UNCHECKED_CAST")
                val cache = GsBaseGlobalDialog.Companion.Config.cache as ConcurrentMap<Class<*>, Any>
                // Looks up an instance in the shared global dialog cache, keyed by dialog class,
                // so a repeated 680 notice reuses the existing dialog.
                var dialog: Any? = cache[BatteryFullDialog::class.java]
                if (dialog == null) {
                    // Falls back to the Context constructor when the no-arg one can't be used
                    val created: BatteryFullDialog = try {
                        BatteryFullDialog::class.java
                            .getDeclaredConstructor()
                            .also { c -> c.isAccessible = true }
                            .newInstance()
                    } catch (e: Exception) {
                        BatteryFullDialog::class.java
                            .getDeclaredConstructor(Context::class.java)
                            .also { c -> c.isAccessible = true }
                            .newInstance(GsAPP.get())
                    }
                    // The window type from the shared config is applied only when a new dialog is
                    // created.
                    created.window?.setType(GsBaseGlobalDialog.Companion.Config.type)
                    // putIfAbsent keeps whichever instance reached the map first. If another one
                    // was stored in the meantime, that one is shown and the new one is dropped.
                    dialog = cache.putIfAbsent(BatteryFullDialog::class.java, created) ?: created
                }
                (dialog as BatteryFullDialog).show()
            }
    }

    fun stop() {
        clear()
        dispose()
    }

    private fun showDialog(delayTask: DelayTask) {
        countDownDialog.startCountdown(delayTask)
    }

    private fun clear() {
        countDownDialog.superDismiss()
    }

    private fun startTask(delayTask: DelayTask) {
        try {
            // Type 0 posts taskQueue and type 1 posts multiQueue as sticky events before opening
            // AutoWorkActivity. Any other type, a null queue hitting !!, or a failing launch falls
            // through to the catch.
            when (delayTask.taskType) {
                0 -> {
                    RxBus.postStick("timedTaskQueue", delayTask.taskQueue!!)
                    CC.obtainBuilder("Easy")
                        .setContext(currentActivity() as Context)
                        .setActionName("AutoWorkActivity")
                        .build()
                        .call()
                }
                1 -> {
                    RxBus.postStick("timedMultiTask", delayTask.multiQueue!!)
                    CC.obtainBuilder("Easy")
                        .setContext(currentActivity() as Context)
                        .setActionName("AutoWorkActivity")
                        .build()
                        .call()
                }
                else -> {
                    throw IllegalStateException()
                }
            }
        } catch (e: Exception) {
            // Falls back to the robot's current work status
            Api.robotStatus()
                .rxData()
                .loadingDialog()
                .commit {
                    // In the fallback path, the robot status fetched behind a loading dialog is
                    // posted as the sticky "pauseTask" event, and then the same activity is
                    // opened.
                    RxBus.postStick("pauseTask", it)
                    CC.obtainBuilder("Easy")
                        .setContext(currentActivity() as Context)
                        .setActionName("AutoWorkActivity")
                        .build()
                        .call()
                }
        }
    }

}
