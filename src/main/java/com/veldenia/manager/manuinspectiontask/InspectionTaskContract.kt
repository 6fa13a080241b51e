/*
 * Declares the presenter operations for creating and updating an inspection task from a
 * RealTimeAutoCover; the view adds nothing beyond BaseView.
 */
package com.veldenia.manager.manuinspectiontask

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.gsservicesdkgenerate.RealTimeAutoCover

interface InspectionTaskContract {

    interface Presenter : BasePresenter {

        fun createTask(realTimeAutoCover: RealTimeAutoCover)

        fun updateTask(realTimeAutoCover: RealTimeAutoCover)

    }

    interface View : BaseView {

    }

}
