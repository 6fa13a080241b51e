/*
 * Contract linking the prepare view, which adds no methods, to a presenter that exposes two
 * boolean checks.
 */
package com.brabevan.settingmodule.pointaction.prepare

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

import io.reactivex.Observable

interface PointAddPrepareContract {

    interface View : BaseView

    interface Presenter : BasePresenter {
        fun isAuto(): Observable<Boolean>

        fun hasLocation(): Observable<Boolean>
    }
}
