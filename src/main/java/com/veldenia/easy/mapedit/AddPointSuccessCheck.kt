/*
 * RxJava 1 predicate for add-point responses that returns the response's isSuccessed flag, so
 * failed responses are filtered out.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.CommonResponseBean
import com.gs.gscontroler.bean.PositionListBean
import rx.functions.Func1

/**
 * 添加普通点 check
 */
internal object AddPointSuccessCheck : Func1<CommonResponseBean<PositionListBean>, Boolean> {
    override fun call(response: CommonResponseBean<PositionListBean>): Boolean {
        return response.isSuccessed
    }
}
