package com.gs.pathpointmanager.pointmanager

import com.veldenia.commonutillib.http.GsResponseBean
import com.veldenia.gsservicesdkgenerate.BindingRelation

import io.reactivex.functions.Predicate

object SuccessfulBindingFilter : Predicate<GsResponseBean<BindingRelation>> {

    @Throws(Exception::class)
    override fun test(it: GsResponseBean<BindingRelation>): Boolean {
        // Responses whose successed flag is false, or that hold no relation (a point with no QR
        // task), are dropped, not reported as errors.
        return it.successed && it.data != null
    }

}
