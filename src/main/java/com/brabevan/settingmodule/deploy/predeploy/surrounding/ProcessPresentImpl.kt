/*
 * Presenter for the process screen; it keeps no state, and its only action is forwarding deploy
 * events.
 */
package com.brabevan.settingmodule.deploy.predeploy.surrounding

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.util.DeployModePostman

class ProcessPresentImpl : PresenterDelegate<ProcessContract.View>()
    , ProcessContract.Present{
    override fun start() {
    }

    /**
     * The incoming data is ignored; every event posts the same prepare_environment message.
     */
    override fun deployEvent(data: Any) {
        DeployModePostman.post("prepare_environment")
    }
}
