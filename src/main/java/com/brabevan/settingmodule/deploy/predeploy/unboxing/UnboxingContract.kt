/*
 * Defines the contract for the unboxing screen: the presenter saves an unboxing record, and the
 * view shows a loaded one.
 */
package com.brabevan.settingmodule.deploy.predeploy.unboxing

import com.brabevan.settingmodule.bean.UnboxingBean
import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface UnboxingContract {
    interface View : BaseView {
        fun showData(unboxingInfo: UnboxingBean)
    }

    interface Presenter : BasePresenter {
        fun putUnboxingInfo(unboxingInfo: UnboxingBean)
    }
}
