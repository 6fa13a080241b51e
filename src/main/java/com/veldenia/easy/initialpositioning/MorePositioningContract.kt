/*
 * Pairs an empty View with a Presenter whose only added action is scanCode, implemented by
 * MorePositioningPresenter.
 */
package com.veldenia.easy.initialpositioning

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

/**
 * 初始化更多定位
 */
interface MorePositioningContract {

    interface View : BaseView {

    }

    interface Presenter : BasePresenter {

        /**
         * 扫描二维码
         */
        fun scanCode()

    }
}
