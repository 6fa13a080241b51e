/*
 * Watches two websocket notices. For notice 1021 it looks up the notified task, closes the scan
 * screen if it is on top, waits for it to go, then shows a task dialog. For 1022 it only shows a
 * toast. mTaskInfo carries the looked-up task from the stream to the dialog callback.
 */
package com.veldenia.easy.global

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.easy.R
import com.veldenia.easy.dialog.QrCodeTaskDialog
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

object QrCodeGlobal: BaseGlobal {
    override fun start() {
        //websocket通讯信息， 1021 勿动!  // 任务触发
        commit(RxWebSocket.getNoticeStatus(1021)
            .flatMap{ Observable.just(it.asJsonObject.get("type").asString to it) }
            .flatMap {
                val id = it.second.asJsonObject.get("task_queue_id").asString
                // A "MULTITASK" notice is looked up among multi tasks and tagged 2. Any other type
                // is looked up by map_name and tagged 1. The task is null when no id matches.
                if (it.first == "MULTITASK")
                    rxData(Api.getMultiTask())
                        .map { it.firstOrNull{ it.id == id } }
                        .map { 2 to it }
                else {
                    val mapName = it.second.asJsonObject.get("map_name").asString
                    rxData(Api.taskQueues(mapName))
                        .map { it.firstOrNull{ it.task_queue_id == id } }
                        .map { task -> 1 to task }
                }
            }
            .doOnNext {
                mTaskInfo = it
                val activity = currentActivity()
                if (activity::class.simpleName == "ScanQRCodeActivity")
                    activity.finish()
            }
            .flatMap {
                // wait until the scan screen has been closed before showing the dialog
                Observable.fromCallable {
                    // Each failed check throws, and retryWhen re-runs it after 100 ms, so this
                    // polls until another activity is current.
                    currentActivity()::class.simpleName != "ScanQRCodeActivity"
                }.map { if (!it) throw Exception("稍等"); it}
                    .retryWhen {
                        it.delay(100, TimeUnit.MILLISECONDS)
                    }
            }.retry()) {
            showTaskDialog(mTaskInfo as Pair<Int, Any>)
        }

        //websocket通讯信息， 1022 勿动!  // 任务二维码为空
        commit(RxWebSocket.getNoticeStatus(1022)) {
            infoToast(getString(R.string.res_str_scan_qr_code_qr_code_empty))
        }
    }
    private var mTaskInfo: Pair<Int, Any?>? = null
    private var mDialog: WeakReference<QrCodeTaskDialog>? = null
    fun showTaskDialog(taskInfo: Pair<Int, Any>) {
        // Only one dialog stays open, because the previous one is dismissed before a new one is
        // built for the current activity.
        mDialog?.get()?.superDismiss()
        mDialog = WeakReference(QrCodeTaskDialog(currentActivity()))
        mDialog?.get()?.setTaskInfo(taskInfo)
        mDialog?.get()?.show()
    }

}
