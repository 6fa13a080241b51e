/*
 * Loads the binding relation for one position and emits it paired with that position's name.
 */
package com.gs.pathpointmanager.pointmanager

import com.veldenia.gsdatalib.http.Api
import com.veldenia.gsservicesdkgenerate.BindingRelation
import com.veldenia.gsservicesdkgenerate.PositionList

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlin.Pair

object PositionBindingInfoLoader : Function<PositionList, Observable<Pair<String, BindingRelation>>> {

    /**
     * Pair position name and BindingRelation
     */
    @Throws(Exception::class)
    override fun apply(position: PositionList): Observable<Pair<String, BindingRelation>> {
        // The filter must run before the mapper, whose non-null assertion on data depends on it;
        // positions without a relation therefore emit nothing.
        return Api.getBindingInfo(position.name, position.mapName)
            .filter(SuccessfulBindingFilter)
            .map(BindingRelationPairMapper(position))
    }
}
