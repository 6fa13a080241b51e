/*
 * Presenter for the home screen; its start hook does no work.
 */
package com.veldenia.easy.sline.home

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class SLineHomePresenterImpl : PresenterDelegate<SLineHomeContract.SLineHomeView>(), SLineHomeContract.SLineHomePresenter {
    override fun start() {

    }
}
