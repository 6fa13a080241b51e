/*
 * Defines the AP config screen's view, which displays a name and password. Defines its presenter,
 * which takes the user's values to save.
 */
package com.brabevan.settingmodule.wifimanager.apconfig

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface ApInputContract {

    interface View: BaseView{
        fun showApConfig(apName:String,apPassword:String)
    }

    interface Presenter : BasePresenter{
        fun inputApConfig(apName:String,apPassword:String)
    }
}
