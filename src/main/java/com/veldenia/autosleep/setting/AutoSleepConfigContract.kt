/*
 * Defines the presenter calls the screen needs: one reads the do-not-disturb flag and one writes
 * it, each returned as an Observable.
 */
package com.veldenia.autosleep.setting

import com.veldenia.commonutillib.base.mvp.BasePresenter
import com.veldenia.commonutillib.base.mvp.BaseView

import io.reactivex.Observable

interface AutoSleepConfigContract {

    interface Presenter : BasePresenter {

        fun queryAutoSleepEnable(): Observable<Boolean>

        fun setAutoSleepEnable(enable: Boolean): Observable<Any>

    }

    interface View : BaseView {
    }
}
