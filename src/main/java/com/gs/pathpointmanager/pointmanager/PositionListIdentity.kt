/*
 * Returns the position list unchanged, filling an operator's Function slot where no transformation
 * is wanted.
 */
package com.gs.pathpointmanager.pointmanager

import com.veldenia.gsservicesdkgenerate.PositionList

import io.reactivex.functions.Function

object PositionListIdentity : Function<List<PositionList>, List<PositionList>> {

    @Throws(Exception::class)
    override fun apply(it: List<PositionList>): List<PositionList> {
        return it
    }
}
