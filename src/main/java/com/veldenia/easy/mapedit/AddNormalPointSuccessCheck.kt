/*
 * RxJava 1 predicate that passes a normal-point add response on only when its isSuccessed flag is
 * true.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.CommonResponseBean
import com.gs.gscontroler.bean.PositionListBean
import rx.functions.Func1

/**
 *  检查是否成功
 */
internal object AddNormalPointSuccessCheck : Func1<CommonResponseBean<PositionListBean>, Boolean> {
    override fun call(response: CommonResponseBean<PositionListBean>): Boolean {
        return response.isSuccessed
    }
}
