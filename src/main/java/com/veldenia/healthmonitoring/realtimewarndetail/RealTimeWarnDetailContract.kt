/*
 * Declares this screen's view and presenter roles; neither adds anything to the base MVP
 * interfaces.
 */
package com.veldenia.healthmonitoring.realtimewarndetail

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface RealTimeWarnDetailContract {
    interface View : BaseView {

    }

    interface Presenter : BasePresenter {

    }
}
