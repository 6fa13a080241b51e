/*
 * Contract between the list screen and its presenter: an empty-state callback and a map-existence
 * check.
 */
package com.brabevan.settingmodule.pointaction.actionmanagelist

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView
import io.reactivex.Observable

interface ActionManageListContract {
    interface View: BaseView {
        fun showNoData(isEmpty: Boolean)
    }
    interface Presenter: BasePresenter {
        fun haveMap(): Observable<Boolean>
    }
}
