/*
 * Caches device flags in app-wide state and refreshes them through one chain of robot API
 * requests.
 */
package com.gs.cleanconfiguration.model

import com.veldenia.commonutillib.http.rxData
import com.veldenia.commonutillib.rx.doOnNextMainThread
import com.veldenia.commonutillib.util.toBooleanOrDefault
import com.veldenia.commonutillib.util.toIntOrDefault
import com.veldenia.gsdatalib.http.Api
import io.reactivex.Observable

object DeviceParams {

    var mistType: MistType = MistType.NONE
    var cleanPressureSwitch = false


    /**
     * Reads the parameter list first, keeps the self-adaption value in cleanPressureSwitch, then
     * fetches the mist type.
     */
    fun getMistDeviceType():Observable<Int>{
           return Api.robotParamList().rxData().map {
               val cleanPressureSwitchKey = it.find{  it.namespace ==  "/device/scrubber/enable_rolling_brush_self_adaption"}
               cleanPressureSwitchKey?.value.toBooleanOrDefault()
           }.flatMap {
               cleanPressureSwitch = it
               Api.getMistDeviceType()
           }.map {
               it.toIntOrDefault()
           }.doOnNextMainThread {
               // The returned number is used as an ordinal into MistType, so it must match the
               // enum's declaration order.
               mistType = MistType.values()[it ]
           }

    }

}
