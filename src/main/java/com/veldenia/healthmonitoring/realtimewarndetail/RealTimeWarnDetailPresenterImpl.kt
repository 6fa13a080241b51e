/*
 * Presenter for the warning detail screen; start is empty because the activity fills its views
 * from intent extras.
 */
package com.veldenia.healthmonitoring.realtimewarndetail

import com.veldenia.commonutillib.base.mvp.PresenterDelegate

class RealTimeWarnDetailPresenterImpl : PresenterDelegate<RealTimeWarnDetailContract.View>() ,
        RealTimeWarnDetailContract.Presenter{
    override fun start() {

    }
}
