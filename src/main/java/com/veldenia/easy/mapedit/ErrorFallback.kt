/*
 * Maps any Throwable to a fixed response built from true and three empty strings, ignoring the
 * error.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.CommonResponseBean
import rx.functions.Func1

object ErrorFallback : Func1<Throwable, CommonResponseBean<String>> {

    override fun call(throwable: Throwable): CommonResponseBean<String> {
        return CommonResponseBean(true, "", "", "")
    }
}
