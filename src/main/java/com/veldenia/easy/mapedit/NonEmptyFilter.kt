/*
 * Rx predicate that lets a list of grid positions through only when it is non-null and holds at
 * least one element.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.GridPositionBean
import rx.functions.Func1

/**
 * 非空校验
 */
internal object NonEmptyFilter : Func1<MutableList<GridPositionBean>?, Boolean> {
    override fun call(endPoints: MutableList<GridPositionBean>?): Boolean {
        return endPoints != null && endPoints.isNotEmpty()
    }
}
