/*
 * Defines the MVP contract: the presenter fetches real-time warnings, and the view receives the
 * systems with their warning groups keyed by system code.
 */
package com.veldenia.healthmonitoring.healthmanger

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import com.veldenia.healthmonitoring.WarningGroup
import com.veldenia.healthmonitoring.WarningSystem

interface HealthMangerContract {
    interface View : BaseView {
        fun bindTitleWarningGroup(titles: List<WarningSystem>, warningsMap: Map<String?, WarningGroup>)
    }

    interface Presenter : BasePresenter{
        fun getRealTimeWarning()
    }
}
