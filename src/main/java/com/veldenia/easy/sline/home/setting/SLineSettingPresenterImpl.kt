/*
 * Presenter for the settings screen whose start does nothing, so all navigation is handled by the
 * activity.
 */
package com.veldenia.easy.sline.home.setting

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class SLineSettingPresenterImpl: PresenterDelegate<SLineSettingContract.SLineSettingView>(),SLineSettingContract.SLineSettingPresenter {
    override fun start() {

    }
}
