/*
 * Defines the MVP pair for the clean test screen: the presenter takes checked dimensions and a
 * mode id, and the view takes area bounds.
 */
package com.gs.cleanconfiguration.cleanconfiguration.cleantest

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface CleanTestContract {

    interface CleanTestPresenter : BasePresenter {

        fun startTest(length: Long, width: Long, cleanModeId: String)

    }

    interface CleanTestView : BaseView {

        fun updateAreaLimit(minArea: Int, maxArea: Int)
    }

}
