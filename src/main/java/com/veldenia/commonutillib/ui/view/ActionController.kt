/*
 * Exposes pause, resume and stop for a running task: pause and stop call the Retrofit service
 * directly, while resume goes through the CC component "Easy" with the TaskStartCheck action and
 * turns its callback into an Observable.
 */
package com.veldenia.commonutillib.ui.view

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.commonutillib.http.TaskCheckOperation
import com.veldenia.commonutillib.http.toRetrofitService
import com.veldenia.commonutillib.util.currentActivity
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ActionController {
    val service: Service = toRetrofitService(Service::class.java)
    fun pause(): Observable<GsResponseBean<JsonElement>> = service.pause()
    fun resume(): Observable<Any> {
        // Nothing runs until subscription; each subscription starts a new component call on an io
        // thread.
        val observable = Observable.create<Map<String, Any?>> { emitter ->
            CC.obtainBuilder("Easy")
                    .setContext(currentActivity())
                    .setActionName("TaskStartCheck")
                    .addParam("taskType", "selectNavPointResume")
                    .addParam("taskContent", JsonObject())
                    .addParam("operation", TaskCheckOperation.RESUME.operationName)
                    .addParam("checkAutoSleep", false)
                    .addParam("showCountDownDialog", false)
                    .addParam("onNextStep") { _: String, _: Any -> }
                    .build()
                    .callAsync(object : IComponentCallback {
                        override fun onResult(cc: CC, result: CCResult) {
                            if (result.isSuccess) {
                                // A success without a data map still completes, just without
                                // emitting.
                                result.dataMap?.let { map ->
                                    emitter.onNext(map)
                                }
                                emitter.onComplete()
                            } else {
                                // The component's error message becomes the message of the
                                // Throwable.
                                emitter.onError(Throwable(result.errorMessage))
                            }
                        }
                    })

        }.subscribeOn(Schedulers.io()).map { Any() }
        return observable
    }

    fun stop(): Observable<GsResponseBean<JsonElement>> = service.stop()
}
