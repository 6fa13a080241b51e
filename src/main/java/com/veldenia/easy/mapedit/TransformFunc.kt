/*
 * Rx mapping step that drops consecutive duplicate grid points, passes each remaining point
 * through GridPositionFlipMapper, and turns a one-point result into an empty list. It blocks until
 * the list is built.
 */
package com.veldenia.easy.mapedit

import com.gs.gscontroler.bean.GridPositionBean
import rx.Observable
import rx.functions.Func1

/**
 * 去重并转换点列表，只剩一个点时返回空列表
 */
internal class TransformFunc(val presenter: MapEditPresenterImpl) : Func1<List<GridPositionBean>, List<GridPositionBean>> {
    override fun call(points: List<GridPositionBean>): List<GridPositionBean> {
        // distinctUntilChanged removes only adjacent repeats: A,A,B,A becomes A,B,A.
        return Observable.from(points)
                .distinctUntilChanged()
                .map(GridPositionFlipMapper(this))
                .toList()
                .map { list ->
                    // 只有一个点时清空
                    if (list.size == 1) {
                        list.clear()
                    }
                    list
                }.toBlocking().firstOrDefault(arrayListOf())
    }
}
