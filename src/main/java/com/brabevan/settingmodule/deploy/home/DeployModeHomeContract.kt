/*
 * Groups the view and presenter interfaces of the deploy mode home screen under one contract
 * class.
 */
package com.brabevan.settingmodule.deploy.home

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

import io.reactivex.Observable

class DeployModeHomeContract {

    interface View : BaseView {

        fun updateNextButton()

        fun showBackWay(canGoBack: Boolean = true)

        fun scrollToPosition(position: Int)

    }

    /**
     * Presenter actions return Observables, so the view gets deploy, save and reset results by
     * subscribing.
     */
    interface Present : BasePresenter {
        fun deploy(): Observable<Any>

        fun save(): Observable<String>

        fun reset(): Observable<String>
    }

}
