/*
 * Declares the empty view and presenter interfaces that link the dock test activity to its
 * presenter.
 */
package com.brabevan.settingmodule.pointaction.docktestfors

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

interface DockTestForSContract {
    interface DockTestForSView: BaseView {

    }
    interface DockTestForSPresenter: BasePresenter{

    }
}
