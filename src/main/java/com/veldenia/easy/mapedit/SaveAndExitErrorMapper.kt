/*
 * Turns any error into a single failed CommonResponseBean with empty strings, so an onErrorReturn
 * chain emits a failure item instead of an error.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.CommonResponseBean
import rx.functions.Func1

internal object SaveAndExitErrorMapper : Func1<Throwable, CommonResponseBean<String>> {
    override fun call(throwable: Throwable?): CommonResponseBean<String> {
        return CommonResponseBean(false, "", "", "")
    }

}
