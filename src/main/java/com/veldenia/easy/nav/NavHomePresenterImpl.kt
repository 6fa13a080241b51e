/*
 * Drives the navigation home screen. start loads the supply positions into the view, settles the
 * map name, and then fetches that map's position group for the view. getOtherPositions fetches the
 * group for a given map. nav2Point asks the component named Easy to run a start check for a chosen
 * point. It wraps that async callback in an Observable so the loading dialog and lifecycle binding
 * apply.
 */
package com.veldenia.easy.nav

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.TaskCheckOperation
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.util.currentActivity
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.PositionList
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 选择导航可用点location groups 的类型参数
 */
const val AVAILABLE_POSITION_TYPE1 = "1"


class NavHomePresenterImpl : PresenterDelegate<NavHomeContract.View>(), NavHomeContract.Presenter {

    override fun getOtherPositions(mapName: String) {
        // Type "1" is the same constant that start's second request uses, so both fetch the same
        // kind of group.
        Api.getPositionGroup(mapName, AVAILABLE_POSITION_TYPE1)
            .rxData()
            .commit { list ->
                view.updateOtherPositions(list)
            }
    }

    /**
     * 一键前往点
     */
    override fun nav2Point(mapName: String, point: PositionList) {
        // Bridges the callback call into Rx. On success the emitter gets one data map, or none if
        // it is null, and then completes. On failure it errors with the result's message.
        Observable.create<Map<String, Any>> {
            CC.obtainBuilder("Easy")
                .setContext(currentActivity())
                .setActionName("TaskStartCheck")
                .addParam("taskType", "selectNavPointStart")
                .addParam(
                    "taskContent", JsonObject().apply {
                        this.addProperty("mapName", mapName)
                        addProperty("name", point.name)
                        this.addProperty("type", point.type)
                    }
                )
                .addParam("operation", TaskCheckOperation.START.operationName)
                .addParam("showCountDownDialog", false)
                .addParam("checkAutoSleep", false)
                .addParam(
                    "onNextStep",
                    { _: String, _: Any ->

                    }
                )
                .build()
                .callAsync(object : IComponentCallback {
                    override fun onResult(cc: CC?, result: CCResult) {
                        if (result.isSuccess) {
                            // 拿到回调数据
                            val dataMap: Map<String, Any>? = result.dataMap
                            // A successful result without a data map completes without emitting
                            // any item.
                            if (dataMap != null) {
                                it.onNext(dataMap)
                            }
                            it.onComplete()
                        } else {
                            it.onError(Throwable(result.errorMessage))
                        }
                    }
                })
        }.subscribeOn(Schedulers.io())
            .loadingDialog()
            .bindToLifecycle()
            .commit()
    }


    override fun start() {
        Api.getAvailableSupplyPositions()
            .rxData()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { list ->

                view.availablePositionList.let {
                    // Clearing and then adding replaces the contents in place, so the view keeps
                    // the same list instance.
                    it.clear()
                    it.addAll(list)
                }

                // A map name the view already has wins; otherwise the first position's map is
                // used. An empty list makes first() throw, which ends the chain as an error.
                val mapName =
                    if (view.mapName.isEmpty()) list.first().mapName else view.mapName
                view.mapName = mapName

                // This inner request's group list becomes the chain's output, which commit passes
                // to the view.
                Api.getPositionGroup(mapName, AVAILABLE_POSITION_TYPE1)
                    .rxData()
            }
            .bindOnDestroy()
            .loadingDialog()
            .commit {
                view.updateOtherPositions(it)
            }
    }

}
