/*
 * Turns the first device status from the websocket into one Boolean on the main thread. The
 * detergent level is reduced to level > 0, and the heavy-stain flag is read only for
 * selectTaskQueue tasks. The result is true at once or true after DefoamerDialog's callback.
 */
package com.veldenia.easy.task

import android.content.Context

import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.first
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.easy.utils.TaskSourceType
import com.veldenia.easy.view.DefoamerDialog
import com.veldenia.gsservicesdkgenerate.TaskQueues

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

fun checkDetergentEmpty(taskType: String, taskContent: Any, context: Context): Observable<Boolean> =
    RxWebSocket.getDeviceStatus()
        .map { it["detergentLevel"].toIntOrDefault() }
        .map { level ->
            level > 0
        }.first()
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap { ifHaveLevel ->
            val isStains = if (taskType == TaskSourceType.selectTaskQueue.name)
            //检查是否有重污任务
                (taskContent as TaskQueues).isStains
            else false

            //如果没有重污，检查排空液存量
            if (isStains.not() && ifHaveLevel.not()) {
                // Example: level 0 and no stains gives true here with no dialog.
                Observable.just(true)
            } else {
                // Reached when stains is set or level > 0. Nothing is emitted until the dialog's
                // callback runs.
                Observable.create<Boolean> { emitter ->
                    //当还是重污或者排空液不足
                    if (isStains || ifHaveLevel)
                        DefoamerDialog(context){
                            emitter.onNext(true)
                            emitter.onComplete()
                        }.show()
                }
            }
        }
