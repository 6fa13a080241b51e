/*
 * Presenter with an empty start; deployEvent ignores its data and posts the same fixed sub id
 * string that the activity checks before showing its guide.
 */
package com.gs.cleanconfiguration.cleanconfiguration

import com.veldenia.commonutillib.base.mvp.PresenterDelegate
import com.veldenia.commonutillib.util.DeployModePostman

class CleanConfigurationPresenterImpl : PresenterDelegate<CleanConfigurationContract.View>(),
    CleanConfigurationContract.Presenter {

    override fun start() {
    }

    override fun deployEvent(data: Any) {
        DeployModePostman.post("clean_n_device")
    }

}
