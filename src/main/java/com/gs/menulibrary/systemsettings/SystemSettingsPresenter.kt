/*
 * Presenter for system settings: start does nothing.
 */
package com.gs.menulibrary.systemsettings

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.util.DeployModePostman

class SystemSettingsPresenter : PresenterDelegate<SystemSettingsContract.SystemSettingsView>(), SystemSettingsContract.SystemSettingsPresenter {
    override fun start() {
    }

    /**
     * Ignores data; every event posts the same "system_settings" key to DeployModePostman.
     */
    override fun deployEvent(data: Any) {
        DeployModePostman.post("system_settings")
    }

}
