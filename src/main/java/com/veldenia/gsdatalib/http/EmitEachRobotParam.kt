/*
 * Flattens a response holding a list of robot parameters into one emission per element, in list
 * order. An empty list completes at once, and null data throws at the !! assertion.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.RobotParamList
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.toObservable

internal object EmitEachRobotParam :
    Function<GsResponseBean<List<RobotParamList>>, Observable<RobotParamList>> {
    override fun apply(it: GsResponseBean<List<RobotParamList>>): Observable<RobotParamList> {
        return it.data!!.toObservable()
    }
}
