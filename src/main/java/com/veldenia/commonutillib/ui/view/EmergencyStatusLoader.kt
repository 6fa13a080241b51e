/*
 * Turns a pair of flags into an emergency status by fetching the robot parameter list and reducing
 * it to two codes.
 */
package com.veldenia.commonutillib.ui.view

import com.veldenia.commonutillib.http.rxData
import io.reactivex.Observable
import io.reactivex.functions.Function

object EmergencyStatusLoader
    : Function<Pair<Boolean, Boolean>, Observable<TipsView.EmergencyStatus>> {
    override fun apply(pair: Pair<Boolean, Boolean>): Observable<TipsView.EmergencyStatus> {
        return TipsView.service
                .robotParamList()
                .rxData()
                .map(RobotParamsToEmergencyCodes)
                .map {
                    // The incoming pair fills the first two fields, and the emergency type and
                    // resume method codes from RobotParamsToEmergencyCodes fill the last two.
                    TipsView.EmergencyStatus(
                            pair.first,
                            pair.second,
                            it.first,
                            it.second
                    )
                }
    }
}
