/*
 * Pairs an empty view interface and presenter interface, each extending only the shared MVP base
 * types.
 */
package com.veldenia.manager.autoinspectionrecordtask

import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.commonutillib.base.mvp.BasePresenter

interface InspectionRecordTaskContract {
    interface View : BaseView
    interface Presenter : BasePresenter
}
