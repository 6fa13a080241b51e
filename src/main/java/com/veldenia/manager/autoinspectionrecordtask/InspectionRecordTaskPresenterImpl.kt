/*
 * Presenter for the record-task screen. Its start() is empty, so it adds nothing beyond
 * PresenterDelegate.
 */
package com.veldenia.manager.autoinspectionrecordtask

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class InspectionRecordTaskPresenterImpl : PresenterDelegate<InspectionRecordTaskContract.View>(), InspectionRecordTaskContract.Presenter {
    override fun start() {
    }
}
