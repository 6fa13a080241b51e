/*
 * Keeps only the parameter whose namespace exactly equals
 * "/strategy/console/initialize_with_circle". The match is case-sensitive.
 */
package com.veldenia.gsdatalib.http

import com.veldenia.gsservicesdkgenerate.RobotParamList
import io.reactivex.functions.Predicate

internal object IsInitializeWithCircleParam : Predicate<RobotParamList> {
    override fun test(it: RobotParamList): Boolean {
        return it.namespace.equals("/strategy/console/initialize_with_circle")
    }

}
