/*
 * Pairs the process screen's view and presenter through the base MVP interfaces, adding no
 * methods.
 */
package com.brabevan.settingmodule.deploy.predeploy.surrounding

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface ProcessContract {

    interface View : BaseView

    interface Present : BasePresenter
}
