/*
 * Presenter for the work-detail screen; its start() does nothing.
 */
package com.veldenia.easy.autowork.workdetail

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class WorkDetailPresenterImpl : PresenterDelegate<WorkDetailContract.View>(),
    WorkDetailContract.Presenter {
    override fun start() {
    }
}
