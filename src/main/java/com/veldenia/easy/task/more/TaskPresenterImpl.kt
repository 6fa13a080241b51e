/*
 * Presenter bound to the task screen, whose start step does nothing.
 */
package com.veldenia.easy.task.more

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class TaskPresenterImpl: PresenterDelegate<TaskMoreContract.View>(), TaskMoreContract.Presenter {
    override fun start() {
    }
}
