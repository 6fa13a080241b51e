/*
 * RxJava 1 predicate for add-current-point responses that lets a response through only when its
 * isSuccessed flag is true.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.CommonResponseBean
import com.gs.gscontroler.bean.PositionListBean
import rx.functions.Func1

/**
 * 添加当前点 检查是否成功
 */
internal object AddCurrentPointSuccessCheck  : Func1<CommonResponseBean<PositionListBean>, Boolean> {
    override fun call(response: CommonResponseBean<PositionListBean>): Boolean {
        return response.isSuccessed
    }
}
