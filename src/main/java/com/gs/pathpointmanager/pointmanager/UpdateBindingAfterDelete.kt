/*
 * Follows Api.deleteQrTask in UpdatePointStep and reloads binding info for the same map through
 * the presenter; like UpdateBindingAfterBind, it ignores the delete reply's success flag.
 */
package com.gs.pathpointmanager.pointmanager

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.BindingRelation

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlin.Pair

class UpdateBindingAfterDelete(private val step: UpdatePointStep) :
    Function<GsResponseBean<String>, Observable<MutableList<Pair<String, BindingRelation>>>> {
    @Throws(Exception::class)
    override fun apply(it: GsResponseBean<String>): Observable<MutableList<Pair<String, BindingRelation>>> {
        return step.presenter.updateBindingInfo(step.updatePosition.mapName)
    }

}
