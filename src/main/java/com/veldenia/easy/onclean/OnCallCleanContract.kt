/*
 * Pairs the one-key cleaning screen with its presenter, which adds start and end task calls; the
 * view adds nothing to BaseView.
 */
package com.veldenia.easy.onclean

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

/**
 * 描述: 一键保洁契约
 */
interface OnCallCleanContract {
    interface Presenter : BasePresenter {
        /**
         * 开始任务
         */
        fun startTask()

        /**
         * 结束任务
         */
        fun endTask()
    }

    interface View : BaseView

}
