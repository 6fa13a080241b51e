/*
 * Empty MVP contracts binding CleanConfigActivity to its presenter through BasePresenter and
 * BaseView.
 */
package com.gs.cleanconfiguration.SCleanConfig

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface CleanConfigContract {
    // 接口定义方法
    interface Presenter : BasePresenter
    interface View : BaseView
}
