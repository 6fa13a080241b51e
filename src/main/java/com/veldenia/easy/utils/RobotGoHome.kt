/*
 * Sends the robot toward its charger. It reads a single device status, and if the robot is already
 * charging it shows a toast and stops. Otherwise it runs a task-start check and then opens the
 * navigation point selection screen for the current map through a CC component call.
 */
package com.veldenia.easy.utils

import android.content.Context
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.veldenia.commonutillib.base.GsAPP
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.http.RxWebSocket
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.util.getString
import com.veldenia.commonutillib.util.infoToast
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.easy.R
import com.veldenia.gsdatalib.GsSDK
import com.veldenia.gsdatalib.http.Api

import io.reactivex.Observable

/**
 * 1. 前往充电点
 */
class RobotGoHome(private val context: Context, private val autoExitLocation: Boolean = false, private val checkWarningList: Boolean = false) {

    /**
     * When the robot is charging, the filter drops the false value, so the returned observable
     * completes without emitting anything.
     */
    fun go(): Observable<*> {
        return checkRobotCanRun()
                .filter { it }
                .flatMap {
                    // Every item this check emits opens the selection page on the main thread. The
                    // map name is taken from GsSDK.currentMapName at that moment.
                    TaskStartCheck(context, autoExitLocation, false, checkWarningList) { _, _ -> }.check("", "")
                }
                .doOnNextMainThread { startSelectNavPointActivity(GsSDK.currentMapName) }
    }


    /**
     *  查找充电点并前往第一个；没有充电点时打开选点页面
     */
    private fun checkExistChargingPoints(mapName: String): Observable<*> {
        return Api.positions(mapName).rxData()
                .map { it.filter { it.type == PoitType.CHARGE_POSITION_TYPE } }
                .doOnNextMainThread { if (it.isEmpty()) startSelectNavPointActivity(mapName) }
                .filter { !it.isEmpty() }
                .map { it.first() }
                .flatMap { Api.startCrossTask(it.mapName, it.name).map { _ -> it } }

    }

    /**
     *  机器人是否可以运行
     */
    private fun checkRobotCanRun(): Observable<Boolean> {
        // take(1) uses only the first status snapshot, so the stream completes instead of
        // following the socket. A missing or unparsable chargerStatus counts as not charging. The
        // emitted value is inverted, so true means the robot can run.
        return RxWebSocket.deviceStatus
                .take(1)
                .map { it["chargerStatus"].toBooleanOrDefault(false) }
                .doOnNextMainThread { if (it) infoToast(getString(R.string.tip_gohone_incharing)) }
                .map { !it }
    }


    private fun startSelectNavPointActivity(mapName: String) {


        val bundle = Bundle().apply {
            putString("mapName", mapName)
        }
        // Uses the application context, not the constructor's context. The map name reaches the
        // "NavHomeActivity" action inside the bundle.
        CC.obtainBuilder("Easy")
                .setContext(GsAPP.get())
                .setActionName("NavHomeActivity")
                .addParam("bundle", bundle)
                .build()
                .call()
    }


}
