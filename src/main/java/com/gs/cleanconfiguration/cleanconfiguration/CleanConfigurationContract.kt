/*
 * Declares the View and Presenter contracts that pair this activity with its presenter; neither
 * adds any methods.
 */
package com.gs.cleanconfiguration.cleanconfiguration

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface CleanConfigurationContract {

    interface View : BaseView {

    }

    interface Presenter : BasePresenter {

    }
}
