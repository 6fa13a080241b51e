/*
 * Pairs a binding response with the name of the position it was requested for.
 */
package com.gs.pathpointmanager.pointmanager

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.BindingRelation
import com.veldenia.gsservicesdkgenerate.PositionList

import io.reactivex.functions.Function

import kotlin.Pair

class BindingRelationPairMapper(private val position: PositionList) : Function<GsResponseBean<BindingRelation>, Pair<String, BindingRelation>> {

    @Throws(Exception::class)
    override fun apply(it: GsResponseBean<BindingRelation>): Pair<String, BindingRelation> {
        // After SuccessfulBindingFilter in PositionBindingInfoLoader, data is non-null, so the
        // assertion holds.
        return position.name to it.data!!
    }
}
