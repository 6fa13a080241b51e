/*
 * MVP contract pairing the settings view and presenter, which add nothing beyond BaseView and
 * BasePresenter.
 */
package com.veldenia.easy.sline.home.setting

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

class SLineSettingContract {
    interface SLineSettingView: BaseView
    interface SLineSettingPresenter: BasePresenter
}
