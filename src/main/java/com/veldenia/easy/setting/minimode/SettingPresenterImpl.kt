/*
 * Keeps the minimalist-mode flag as a robot parameter under one namespace, using the Api. A read
 * fetches the whole parameter list and takes the first entry with that namespace. A write sends
 * one bool parameter and emits the requested value after the call succeeds. Both streams are bound
 * to the presenter's lifecycle.
 */
package com.veldenia.easy.setting.minimode

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.bindonDestroy
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.RobotParamList
import io.reactivex.Observable

class SettingPresenterImpl : PresenterDelegate<SettingContract.View>(),
    SettingContract.Presenter {
    override fun start() {

    }

    val namespace = "/strategy/console/minimalist_mode"

    override fun getMinimalistMode(): Observable<Boolean> {
        return Api.robotParamList().rxData()
            .map { list ->
                val item = list.firstOrNull {
                    it.namespace == namespace
                }
                // If no entry matches, the null value falls back to the default of
                // toBooleanOrDefault.
                item?.value.toBooleanOrDefault()
            }
            .loadingDialog()
            .bindonDestroy(life())
    }

    override fun updateMinmalistMode(enable: Boolean): Observable<Boolean> {
        // The map at the end emits the requested value instead of the response, so callers get
        // what they asked for.
        return Api.modifyRobotParam(
                mutableListOf(
                    RobotParamList(namespace, "bool", enable.toString())
                )
            )
            .rxData()
            .bindonDestroy(life())
            .map { enable }
    }
}
