/*
 * Contract for the deploy-preparation screen, in which the presenter can only tell the view
 * whether back navigation is shown.
 */
package com.brabevan.settingmodule.deploy.common

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

class PreparationDeployContract {
    interface View: BaseView{
        fun showBackWay(canGoBack:Boolean = true)
    }
    interface Present:BasePresenter
}
