/*
 * Pairs the install screen with its presenter: the presenter pushes a loaded InstallBean to
 * showData, and the view passes edited beans to putInstallInfo.
 */
package com.brabevan.settingmodule.deploy.predeploy.peripherals

import com.brabevan.settingmodule.bean.InstallBean
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface InstallContract {

    interface View : BaseView {

        fun showData(installInfo: InstallBean)
    }

    interface Present : BasePresenter {

        fun putInstallInfo(installInfo: InstallBean)
    }
}
