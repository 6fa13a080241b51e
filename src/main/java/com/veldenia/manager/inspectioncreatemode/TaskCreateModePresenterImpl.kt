/*
 * Presenter for the mode-selection screen. It holds no state, and start does nothing.
 */
package com.veldenia.manager.inspectioncreatemode

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class TaskCreateModePresenterImpl : PresenterDelegate<TaskCreateModeContract.View>(),
    TaskCreateModeContract.Presenter {

    override fun start() {

    }
}
